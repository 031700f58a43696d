package refresh;

/**
 * Single-method callback that performs one refresh each time execute is called.
 */
public interface RefreshTask {
    void execute();
}
