// Stand-in for Tink's shaded protobuf ExtensionRegistryLite (outside code that can't be had here).
package com.google.crypto.tink.shaded.protobuf;

public final class r_2 {
    private static final r_2 EMPTY = new r_2();

    public static r_2 a() {
        return EMPTY;
    }
}
