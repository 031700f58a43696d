// Stand-in for Tink's shaded protobuf InvalidProtocolBufferException (outside code that can't be had here).
package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

public class j0_2 extends IOException {
    public j0_2(String message) {
        super(message);
    }
}
