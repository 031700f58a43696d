package app.dispatch;

import android.content.Context;

import bytes.SecretBytes;
import crypto.CryptoKey;
import shared.SecureStore;
import siv.SivParameters;

/**
 * Two roles: a flutter_secure_storage storage cipher (context and key cipher), and Tink's
 * AesSivKey builder, whose (int, boolean) constructor arguments only tag the role.
 */
public class KeyBuilder {
    public Context context;
    public SecureStore store;
    public SecretBytes keyBytes;
    public Integer idRequirement;
    public SivParameters parameters;

    public KeyBuilder(Context context, SecureStore store) {
        this.context = context;
        this.store = store;
    }

    /**
     * Only tags the role. Both arguments are ignored and every field stays null.
     */
    public KeyBuilder(int role, boolean tag) {
    }

    /**
     * Set the fields first, because build passes them through as they are, nulls included.
     */
    public CryptoKey build() {
        return new CryptoKey(parameters, keyBytes, idRequirement);
    }
}
