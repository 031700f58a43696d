package tasks;

/**
 * Mutable countdown state: a remaining count, cancelled and completed flags and a failure, plus a
 * lock object that callers can synchronize on.
 */
public class CountdownTask {
    public final Object lock = new Object();
    public boolean cancelled;
    public boolean completed;
    public long remaining;
    public Exception failure;

    public CountdownTask(long remaining) {
        this.remaining = remaining;
    }

    public void complete() {
        completed = true;
    }
}
