package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import java.util.function.Predicate;

/**
 * This class verifies, whether the combination of keys and locks
 * specified in the {@link Solution} fulfill the task
 */
public class Validator implements Predicate<Solution> {

    private final Task task;

    /**
     * When true, keys and locks without an assigned shape or planes are skipped instead of failing
     * the whole check.
     */
    private final boolean partial;


    public Validator(Task task) {
        this(task, false);
    }

    public Validator(Task task, boolean partial) {
        this.task = task;
        this.partial = partial;
    }

    @Override
    public boolean test(Solution solution) {

        for (Key key : task.keys) {

            Shape shape = solution.keyShape(key.id);
            if (shape == null) {
                if (partial) {
                    continue;
                } else {
                    return false;
                }
            }

            // A fixed shape or fixed planes must be matched exactly by the solution.
            if (key.fix != null && !key.fix.equals(shape)) {
                return false;

            }

            // Every lock in eigen must open for this key, and every lock in block must stop it. In
            // partial mode, locks with no planes yet are ignored; otherwise they fail the check.
            for (Lock lock : key.eigen) {

                Planes planes = solution.lockPlanes(lock.id);
                if (partial && planes == null) continue;
                if (planes == null) return false;

                if (blocked(shape, planes)) {
                    return false;
                }
            }

            for (Lock lock : key.block) {

                Planes planes = solution.lockPlanes(lock.id);
                if (partial && planes == null) continue;
                if (planes == null) return false;

                if (!blocked(shape, planes)) {
                    return false;
                }
            }
        }

        for (Lock lock : task.locks) {

            Planes planes = solution.lockPlanes(lock.id);
            if (planes == null) {
                if (partial) continue;
                else return false;
            }

            if (lock.fix != null && !lock.fix.equals(planes)) {
                return false;
            }
        }

        return true;
    }

    /**
     * A key counts as blocked as soon as one position's depth is not cut in the lock's planes, so
     * it opens only if every position in task.pos() is cut. With zero positions nothing can block.
     */
    public boolean blocked(Shape shape, Planes planes) {
        for (int pos = 0; pos < task.pos(); pos++) {
            int depth = shape.dat(pos);
            if (!planes.cut(pos, depth)) {
                return true;
            }
        }
        return false;
    }

}
