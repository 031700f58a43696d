package streaming;

// One track's load task.
public interface Loadable {
    /**
     * Failures surface as IOException rather than an unchecked exception.
     */
    void load() throws java.io.IOException;
}
