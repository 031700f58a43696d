package wire;

// The bytes do not form a valid value or call.
public class FormatException extends Exception {
    /**
     * Checked, so callers must handle a malformed value explicitly.
     */
    public FormatException(String message) {
        super(message);
    }
}
