package shared;

import android.content.Context;

/**
 * Pairs an Android Context with an int mode; both are fixed at construction.
 */
public class SecureStore {
    public final Context context;
    public final int mode;

    public SecureStore(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }
}
