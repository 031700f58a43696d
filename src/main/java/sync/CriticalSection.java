package sync;

// A unit of work run under a guard; returns the work's result.
public interface CriticalSection {
    /**
     * The result is an Object, so callers cast it to the type they expect.
     */
    Object collectEvents();
}
