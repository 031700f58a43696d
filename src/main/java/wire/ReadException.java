package wire;

// The message ended before a value was complete.
public class ReadException extends Exception {
    /**
     * Checked, and separate from FormatException, so a short read can be told apart from bad
     * bytes.
     */
    public ReadException(String message) {
        super(message);
    }
}
