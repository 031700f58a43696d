package support;

/**
 * Single-method callback that releases resources when cleanUp is called.
 */
public interface CleanupTask {
    void cleanUp();
}
