/*
 * Throws IllegalArgumentException for bad arguments and IllegalStateException for bad state.
 */
package failures;

public class Requirements {
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failState(String message) {
        throw new IllegalStateException(message);
    }
}
