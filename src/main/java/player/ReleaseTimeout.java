package player;

/**
 * Unchecked exception that carries a message and an int kind chosen by whoever throws it.
 */
public class ReleaseTimeout extends RuntimeException {
    public final int kind;

    public ReleaseTimeout(String message, int kind) {
        super(message);
        this.kind = kind;
    }
}
