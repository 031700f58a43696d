/*
 * Tracks an elapsed count and an owner holding untyped state.
 */
package monitor;

public class StallMonitor {
    public long elapsed;
    public final Owner owner = new Owner();

    public static class Owner {
        public Object state;
    }
}
