// Stand-in for flutter_secure_storage's GCM storage cipher (outside code that can't be had here).
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

import app.dispatch.KeyBuilder;
import shared.SecureStore;

public class g_2 extends KeyBuilder {
    public g_2(Context context, SecureStore store) {
        super(context, store);
    }
}
