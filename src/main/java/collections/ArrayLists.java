/*
 * Copies an array into a new, resizable ArrayList holding the same elements.
 */
package collections;

import java.util.ArrayList;
import java.util.Arrays;

public class ArrayLists {
    public static ArrayList of(Object[] elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }
}
