/*
 * Builds new ArrayLists. plus copies a collection, then appends an iterable's items in order;
 * toList copies any iterable.
 */
package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Lists {
    public static ArrayList plus(Collection first, Iterable second) {
        ArrayList result = new ArrayList<>(first);
        second.forEach(result::add);
        return result;
    }

    public static List toList(Iterable items) {
        ArrayList result = new ArrayList<>();
        items.forEach(result::add);
        return result;
    }
}
