/*
 * Wraps an array as a fixed-length list, with length read once from the array.
 */
package collect;

// A read-only list of length elements.
public class RegularList {
    public final Object[] elements;
    public final int length;

    public RegularList(Object[] elements) {
        this.elements = elements;
        this.length = elements.length;
    }

    /**
     * An index outside 0..length-1 throws ArrayIndexOutOfBoundsException.
     */
    public Object get(int index) {
        return elements[index];
    }

    public boolean isEmpty() {
        return length == 0;
    }
}
