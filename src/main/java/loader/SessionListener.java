package loader;

// The period's listener for session events; keeps the last failure.
public class SessionListener {
    public Object mediaPeriod;
    /**
     * Volatile, because onError runs on the loader thread while readers run on other threads.
     */
    public volatile String errorMessage;
    public volatile Throwable errorCause;

    public void onError(String message, Throwable cause) {
        errorMessage = message;
        errorCause = cause;
    }
}
