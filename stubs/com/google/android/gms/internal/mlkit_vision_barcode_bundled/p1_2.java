// Stand-in for ML Kit's barcode parse exception (outside code that can't be had here).
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public class p1_2 extends Exception {
    public p1_2(String message) {
        super(message);
    }
}
