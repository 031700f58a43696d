package player;

/**
 * Checked exception that carries a cause and two int codes, type and errorCode, both fixed at
 * construction; the message comes from the cause.
 */
public class PlaybackFailure extends Exception {
    public final int type;
    public final int errorCode;

    public PlaybackFailure(int type, Throwable cause, int errorCode) {
        super(cause);
        this.type = type;
        this.errorCode = errorCode;
    }
}
