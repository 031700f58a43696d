/*
 * Rejects negative values with an IllegalArgumentException naming the parameter and value.
 */
package collect;

public class CollectPreconditions {
    public static void checkNonnegative(String name, int value) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
    }
}
