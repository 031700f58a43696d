package session;

/**
 * Mutable holder for a single CallbackList value.
 */
public class SessionState {
    public callbacks.CallbackList value;
}
