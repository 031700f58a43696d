/*
 * Returns a Collection's size, or 10 for any other Iterable.
 */
package collections;

import java.util.Collection;

public class Sizes {
    public static int sizeOrDefault(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }
}
