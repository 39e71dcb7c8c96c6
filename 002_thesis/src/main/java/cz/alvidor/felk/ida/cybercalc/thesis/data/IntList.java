/*
 * Immutable singly linked list of ints that is built by prepending, with the length cached in each
 * node when it is made.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.data;

public class IntList {
    
    public final int element;
    public final IntList next;
    public final int size;

    public IntList(int element, IntList next) {
        this.element = element;
        this.next = next;
        // Cached once, since next is final and can never change.
        size = 1 + (next == null ? 0 : next.size);
    }
    
    public boolean contains(int needle) {
        if (element == needle) return true;
        if (next == null) return false;
        // Recurses once per node, so very long lists deepen the stack.
        return next.contains(needle);
    }

    @Override
    public String toString() {
        // Above 100 nodes only the length is printed. Otherwise new IntList(5, new IntList(7,
        // null)) prints "5, 7".
        if (size > 100) return "size=" + size;
        if (next == null) return Integer.toString(element);
        else return element + ", " + next.toString();
    }
    
}
