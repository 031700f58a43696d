// Stand-in for flutter_secure_storage's OAEP key cipher (outside code that can't be had here).
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

import shared.SecureStore;

public class RSACipherOAEPImplementation extends SecureStore {
    public RSACipherOAEPImplementation(Context context, int mode) {
        super(context, mode);
    }
}
