package streaming;

/**
 * Mutable holder for the Loadable that a track loader creates.
 */
public class LoadState {
    public Loadable loadable;

    public LoadState(Loadable loadable) {
        this.loadable = loadable;
    }
}
