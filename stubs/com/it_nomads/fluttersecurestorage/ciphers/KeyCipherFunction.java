// Stand-in for flutter_secure_storage's key cipher factory (outside code that can't be had here).
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

import shared.SecureStore;

public interface KeyCipherFunction {
    SecureStore apply(Context context);
}
