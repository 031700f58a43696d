// Stand-in for flutter_secure_storage's storage cipher factory (outside code that can't be had here).
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

import app.dispatch.KeyBuilder;
import shared.SecureStore;

public interface StorageCipherFunction {
    KeyBuilder apply(Context context, SecureStore store) throws Exception;
}
