package util;

/**
 * Throws an IllegalStateException with no message when the expression is false.
 */
public class StateChecks {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
