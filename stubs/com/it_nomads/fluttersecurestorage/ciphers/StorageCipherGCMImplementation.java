// Stand-in for flutter_secure_storage's GCM storage cipher (outside code that can't be had here).
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

import app.dispatch.KeyBuilder;
import shared.SecureStore;

public class StorageCipherGCMImplementation extends KeyBuilder {
    public StorageCipherGCMImplementation(Context context, SecureStore store) {
        super(context, store);
    }
}
