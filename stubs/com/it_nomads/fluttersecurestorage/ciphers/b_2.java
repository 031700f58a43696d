// Stand-in for flutter_secure_storage's storage cipher factory (outside code that can't be had here).
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

import app.dispatch.KeyBuilder;
import shared.SecureStore;

public interface b_2 {
    KeyBuilder b(Context context, SecureStore store) throws Exception;
}
