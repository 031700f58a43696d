package scope;

import java.util.concurrent.Future;

/**
 * Cancels a scope by casting it to Future and calling cancel(true), which may interrupt it if
 * running; a scope that is not a Future throws ClassCastException.
 */
public final class Scopes {
    public static void cancel(Object scope) {
        ((Future) scope).cancel(true);
    }
}
