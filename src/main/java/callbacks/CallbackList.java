package callbacks;

import java.util.List;

public class CallbackList {
    // CameraCaptureSession.StateCallback items; registering replaces the list with a longer one.
    public List callbacks;

    /**
     * Keeps the given list itself rather than a copy.
     */
    public CallbackList(List callbacks) {
        this.callbacks = callbacks;
    }
}
