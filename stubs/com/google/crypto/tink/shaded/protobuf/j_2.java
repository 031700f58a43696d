// Stand-in for Tink's shaded protobuf ByteString (outside code that can't be had here).
package com.google.crypto.tink.shaded.protobuf;

public final class j_2 {
    private final byte[] bytes;

    public j_2(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public int size() {
        return bytes.length;
    }

    public byte[] k() {
        return bytes.clone();
    }
}
