package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import cz.alvidor.felk.ida.cybercalc.thesis.csp.Implicitly;
import cz.alvidor.felk.ida.cybercalc.thesis.data.LazyMulti;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Counts the number of elements in a shape
 */
public class Counter {
    
    /**
     * Base count, set once in the constructor; getNumber() adds or subtracts each level of
     * condition values to it.
     */
    private final Shape shape;
    
    /**
     * <b>E</b>
     */
    private int equals;
    
    /**
     * At the beginning, <code>List(List[Condition{!A}])</code>
     */
    private List<List<Condition>> conditions;
    
    /**
     * Iteratively, <code>(-1)<sup>3k</sup></code>
     */
    private int sign;
    
    /**
     * <code>lim k→∞ Σ<sup>∞</sup><sub>i=0</sub> (-1)<sup>i</sup> └<sub>ci=1</sub>A<sub>i</sub> = S(q)</code>
     */
    private long num;
    
    /**
     * For &sum;<sub>f∈S</sub> f(shape,e)
     */
    private final HashMap<List<Integer>, Long> map;
    
    /**
     * Initialises the <code>Counter</code>
     * @param gec General conditions
     * @param plfix Conditions related to eigen and block sets
     * @param shape The shape
     * @param depths Depths array
     * @param equals <b>E</b>
     */
    public Counter(
            List<Implicitly.Gecon> gec, 
            List<PlanesFix> plfix,
            Shape shape, 
            int[] depths, 
            int equals) {
        
        this.shape = shape;
        List<Condition> cons = new ArrayList<>();
        this.conditions = new ArrayList<>();
        
        // Starts at -1 so the first getNumber() call subtracts the single conditions from the base
        // count; the sign then alternates per level.
        this.sign = -1;
        this.equals = equals;
        
        this.map = new HashMap<>();
        
        Implicitly.Gecon g = new Implicitly.Gecon();
        Condition c = new Condition(g, depths);
        
        // map is shared with every later getValue call, so all levels use the same lookup table.
        this.num = c.getValue(shape.toArray(), equals, map);
        
        for (Implicitly.Gecon gecon : gec)
            cons.add(new Condition(gecon, depths));
        
        for (PlanesFix pf : plfix)
            cons.add(new Condition(pf.data));
        
        // One row holding all conditions; each getNumber() call replaces every row by the pairwise
        // combinations of its conditions.
        this.conditions.add(cons);
        
    }
    
    /**
     * Creates a list of all possible combinations of the conditions.
     * <code>
     * <pre>
     * List(A)=List(a,b,c};
     * combine(0,List(A))=List(a∩b, a∩c)
     * combine(1,List(A))=List(b∩c)
     * combine(2,List(A))=List()
     * </pre>
     * </code>
     * @param idx Condition index
     * @param conditions List wherein to search for conditions
     * @return A List of possible combinations.
     */
    private List<Condition> combineConditions(int idx, List<Condition> conditions) {
        // Only pairs (idx, i) with i > idx are built, so each unordered pair appears once; combine
        // results of null are dropped.
        List<Condition> combined = new ArrayList<>();
        // this is A0
        Condition c1 = conditions.get(idx);
        // iterate over A1...An hence idx+1
        for (int i = idx+1; i < conditions.size(); i++) {
            // this is Ai
            Condition c2 = conditions.get(i);
            Condition c = c1.combine(c2);
            if (c != null)
                combined.add(c);
        }
        return combined;
    }
    
    /**
     * <ul>
     * <li><code>num += Sign(sign^k * Intr(List(A))</code></li>
     * <li><code>sign *= -1</code></li>
     * <li><code>List(A0) = List(A1...An)</code></li>
     * </ul>
     * Flip {@link #sign} and try to decrease the number of {@link Condition}s
     * by search for possible combinations.
     * @return as a side effect of the equation
     */
    public long getNumber() {
        // Empty rows add no new rows, so conditions becomes empty once every row is empty; after
        // that num no longer changes.
        if (!this.conditions.isEmpty()) {
            List<Condition> c;
            List<List<Condition>> cons = new ArrayList<>();
            for (List<Condition> row : this.conditions) {
                c = row;
                // Removes conditions from this row in place, so the stored row shrinks too.
                Counter.getEffectiveConditions(c);
                for (int i = 0; i < c.size(); i++) {
                    this.num += this.sign * c.get(i).getValue(this.shape.toArray(), this.equals, this.map);
                    // Row (a,b,c) yields rows (a∩b, a∩c), (b∩c) and (); the empty row still counts
                    // as a row until the next call.
                    cons.add(this.combineConditions(i, c));
                }
            }
            this.conditions = cons;
            this.sign = -this.sign;
        }
        return this.num;
    }
    
    /**
     * Return true if all sets in a are contained in b. 
     * Will return false in all other cases!
     * @param a Array containing sets
     * @param b Array containing sets
     * @return {@code a ⊆ b}
     */
    public static boolean subset(LazyMulti[] a, LazyMulti[] b)
    {
        // Positions are index-aligned: b needs at least a.length entries. An empty a returns true.
        for (int i = 0; i < a.length; i++)
            for (int j = 0; j < a[i].card(); j++)
                if (!b[i].has(a[i].get(j)))
                    return false;
        return true;
    }

    /**
     * Try to reduce the number of {@link Condition}s by looking for conditions
     * that do not affect the resulting set. These are removed from the list.<br/>
     * They can be detected by being subsets of another condition.
     * @param conditions The conditions
     */
    public static void getEffectiveConditions(List<Condition> conditions)
    {    
        int i,j;
        
        // After a removal, i-- revisits the element shifted into slot i. Of two mutually contained
        // conditions only the first is removed, since it is gone before the second is checked.
        for (i = 0; i < conditions.size(); i++)
        {
            for (j = 0; j < conditions.size(); j++)
                if (i == j)
                    continue;
                else if (subset(
                        conditions.get(i).data, 
                        conditions.get(j).data))
                {   
                    // remove conditions contained in another one
                    conditions.remove(i);
                    i--;
                    break;
                }
        }    
    }
    
    /**
     * @param c1 The first list of integers
     * @param c2 The second list of integers
     * @return c1 == c2
     */
    public static boolean listsEqual(
        List<?> c1, 
        List<?> c2) {

        // Multiset equality via equals(): order is ignored, but duplicates must occur equally
        // often, so [1,1,2] and [1,2,2] differ.
        if (c1.size() != c2.size())
            return false;
        
        // flags for items of c2 already matched
        boolean[] processed = new boolean[c2.size()];
        // c1 in (outer) loop, look for with c2 (inner loop)
        for (int i = 0; i < c1.size(); i++) {
            // assume the item is missing
            boolean ret = false;
            for (int j = 0; j < c2.size(); j++) {
                // find an identical item
                if (!processed[j] && c1.get(i).equals(c2.get(j))) {
                    // remove from future searches
                    processed[j] = true;
                    ret = true;
                    break;
                }
            }
            // item of c1 has no match in c2
            if (!ret)
                return false;
        }
        
        return true;

    }
}
