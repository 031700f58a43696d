package session;

/**
 * Runnable whose int kind picks the action it applies to two untyped operands when run.
 */
public class TaskRunnable implements Runnable {
    public final int kind;
    public Object first;
    public Object second;

    public TaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        // Only kind 3 acts; any other kind returns without touching first or second. For kind 3,
        // first must be a SurfaceProcessor or the cast throws.
        if (kind == 3) {
            // The processor takes ownership of the output.
            ((processing.SurfaceProcessor) first).outputs.add(second);
        }
    }
}
