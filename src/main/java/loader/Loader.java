package loader;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Runs loads on its own (daemon) thread.
public class Loader {
    public final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Loader");
        // A daemon thread, so a pending load never keeps the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    });

    // An IOException from the load goes to the listener.
    public void startLoading(streaming.Loadable loadable, SessionListener listener, int minRetryCount) {
        // With a single thread, loads run one at a time in the order they were submitted.
        executor.execute(() -> {
            try {
                loadable.load();
            } catch (IOException e) {
                listener.onError(e.getMessage(), e);
            }
        });
    }
}
