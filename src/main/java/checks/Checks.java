/*
 * Throws an IllegalArgumentException carrying the given message, for argument checks.
 */
package checks;

public final class Checks {
    public static void invalidArgument(String msg) {
        throw new IllegalArgumentException(msg);
    }
}
