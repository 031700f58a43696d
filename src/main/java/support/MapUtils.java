package support;

import java.util.Map;

/**
 * Puts two boxed int values under two keys, in order, so a repeated key ends with secondValue.
 */
public class MapUtils {
    public static void putPair(int firstValue, Map map, String firstKey, int secondValue, String secondKey) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
    }
}
