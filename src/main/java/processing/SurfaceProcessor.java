package processing;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SurfaceProcessor {
    public AtomicBoolean released = new AtomicBoolean();
    /**
     * Unsynchronized; TaskRunnable kind 3 adds outputs here on the calling thread.
     */
    public List outputs = new ArrayList<>();

    // Runs on the calling thread; a released processor runs onRejected instead.
    public void execute(Runnable task, Runnable onRejected) {
        (released.get() ? onRejected : task).run();
    }
}
