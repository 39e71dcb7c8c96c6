package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import cz.alvidor.felk.ida.cybercalc.thesis.diag.DMatrix;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * {@linkplain Structure} test suite
 */
public class StructureTest {


    /**
     * With a general master key, the last master is the general one.
     */
    @Test
    public void lastMasterKeyIsTheGeneral() {
        final Matrix diag = new DMatrix(1, 1024);
        // Structure reads only keys and locks, so the depth and position counts passed to Task do
        // not matter.
        final Task task = new Task(1, 1, diag, null);
        final Structure struct = new Structure(task);
        assertEquals(0, struct.lastMaster);
    }


    /**
     * Picks the last key that opens more than one lock.
     */
    @Test
    public void lastMasterKey1() {
        final Matrix diag = new DMatrix(2, 3);
        final Task task = new Task(1, 1, diag, null);
        final Structure struct = new Structure(task);
        // With two masters, the higher index, 1, is reported.
        assertEquals(1, struct.lastMaster);
    }


    /**
     * Pick the last key at the condition level.
     */
    @Test
    public void lastMasterKey2() {
        final Matrix diag = new DMatrix(10, 1024);
        final Task task = new Task(1, 1, diag, null);
        final Structure struct = new Structure(task);
        assertEquals(9, struct.lastMaster);
    }


    /**
     * No master keys in the lock chart.
     */
    @Test
    public void allKeysAreIndividual() {
        final Matrix diag = new DMatrix(0, 2);
        final Task task = new Task(1, 1, diag, null);
        final Structure struct = new Structure(task);
        // -1 signals that no key opens more than one lock.
        assertEquals(-1, struct.lastMaster);
    }


    @Test
    public void prototypeCountInASmallDiagonal() {
        final Matrix diag = new DMatrix(1, 4);
        final Task task = new Task(1, 1, diag, null);
        final Structure struct = new Structure(task);

        // There is one slot per key: five keys, of which key 0 is the master.
        assertEquals(5, struct.prototype.length);

        // Master keys never start a group, so their slots stay 0.
        assertEquals(0, struct.prototype[0]);
        // Keys 1..4 all depend on master {0}, so the group count of 4 lands on key 1, the first of
        // them.
        assertEquals(4, struct.prototype[1]);
        assertEquals(0, struct.prototype[2]);
        assertEquals(0, struct.prototype[3]);
        assertEquals(0, struct.prototype[4]);
    }


    /**
     * Bigger diagonal makes more locks of the desired type.
     */
    @Test
    public void prototypeCountInABigDiagonal() {
        final Matrix diag = new DMatrix(1, 80);
        final Task task = new Task(1, 1, diag, null);
        final Structure struct = new Structure(task);

        assertEquals(81, struct.prototype.length);

        assertEquals(80, struct.prototype[1]);
    }


    /**
     * Without master keys, all keys share one prototype.
     */
    @Test
    public void prototypeCountInKeyToDiffer() {
        final Matrix diag = new DMatrix(0, 4);
        final Task task = new Task(1, 1, diag, null);
        final Structure struct = new Structure(task);

        assertEquals(4, struct.prototype.length);

        // With no masters, every eigen-lock maps to the empty master list, so all four keys count
        // toward key 0.
        assertEquals(4, struct.prototype[0]);
        assertEquals(0, struct.prototype[1]);
        assertEquals(0, struct.prototype[2]);
        assertEquals(0, struct.prototype[3]);
    }


    /**
     * Multi level conditions.
     */
    @Test
    public void prototypeCountMultiLevel() {
        // number of prototypes
        final int proto1 = 4;

        // This gives 6 * 4 = 24 non-master keys after masters 0..2.
        final Matrix diag = new DMatrix(3, 6 * proto1);

        final Task task = new Task(1, 1, diag, null);
        final Structure struct = new Structure(task);

        // keys with eigen locks
        assertEquals(proto1, struct.prototype[3]);
        assertEquals(proto1 * 2, struct.prototype[4]);
        assertEquals(proto1 * 2, struct.prototype[5]);
        assertEquals(proto1, struct.prototype[6]);
    }
}
