/*
 * Keeps capture request parameters in an insertion-ordered map that callers add to and remove
 * from, each call returning a Deferred built with null.
 */
package session;

import deferred.Deferred;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestProcessor {
    public Map parameters = new LinkedHashMap<>();

    /**
     * putAll replaces the value of an existing key but keeps that key's original position in the
     * LinkedHashMap.
     */
    public static Deferred submitParameters(RequestProcessor processor, Map parameters) {
        processor.parameters.putAll(parameters);
        return new Deferred(null);
    }

    public Deferred removeParameters(List keys, Priority priority) {
        // Removes only keys in the list that are present; absent keys and an empty list leave the
        // map unchanged.
        parameters.keySet().removeAll(keys);
        return new Deferred(null);
    }
}
