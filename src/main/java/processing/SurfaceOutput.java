package processing;

/**
 * Output whose close() only sets a public closed flag, which callers read back.
 */
public class SurfaceOutput {
    public boolean closed;

    public void close() {
        closed = true;
    }
}
