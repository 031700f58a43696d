package scanner;

/**
 * Holds session, registry and selection references. stop() clears only the session and leaves the
 * other two set.
 */
public class ScannerController {
    public Object session;
    public Object registry;
    public Object selected;

    public void stop() {
        session = null;
    }
}
