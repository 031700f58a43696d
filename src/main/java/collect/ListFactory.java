/*
 * Builds a RegularList from a copy of the array's first count elements.
 */
package collect;

import java.util.Arrays;

public class ListFactory {
    public static RegularList fromArray(int count, Object[] elements) {
        return new RegularList(Arrays.copyOf(elements, count));
    }
}
