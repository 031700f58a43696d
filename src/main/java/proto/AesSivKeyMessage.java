package proto;

import com.google.crypto.tink.shaded.protobuf.j0_2;
import com.google.crypto.tink.shaded.protobuf.j_2;
import com.google.crypto.tink.shaded.protobuf.r_2;

import java.util.Arrays;

// Tink's AesSivKey message: field 1 version (varint), field 2 key_value (bytes).
public class AesSivKeyMessage {
    public int version;
    public j_2 keyValue = new j_2(new byte[0]);

    public int getVersion() {
        return version;
    }

    public j_2 getKeyValue() {
        return keyValue;
    }

    public static AesSivKeyMessage parseFrom(j_2 bytes, r_2 registry) throws j0_2 {
        byte[] b = bytes.k();
        int[] pos = {0};
        int groups = 0;
        AesSivKeyMessage m = new AesSivKeyMessage();
        while (pos[0] < b.length) {
            long tag = varint(b, pos);
            int field = (int) (tag >>> 3), wire = (int) tag & 7;
            if (field == 0) {
                throw new j0_2("Protocol message contained an invalid tag (zero).");
            }
            boolean top = groups == 0;
            if (wire == 0) {
                long v = varint(b, pos);
                if (top && field == 1) {
                    m.version = (int) v;
                }
            } else if (wire == 2) {
                long n = varint(b, pos);
                if (n < 0 || n > b.length - pos[0]) {
                    throw truncated();
                }
                if (top && field == 2) {
                    m.keyValue = new j_2(Arrays.copyOfRange(b, pos[0], pos[0] + (int) n));
                }
                pos[0] += (int) n;
            } else if (wire == 1 || wire == 5) {
                pos[0] += wire == 1 ? 8 : 4;
            } else if (wire == 3) {
                groups++;
            } else if (wire == 4 && groups > 0) {
                groups--;
            } else {
                throw new j0_2("Protocol message tag had invalid wire type.");
            }
        }
        if (pos[0] > b.length || groups > 0) {
            throw truncated();
        }
        return m;
    }

    private static long varint(byte[] b, int[] pos) throws j0_2 {
        long v = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos[0] >= b.length) {
                throw truncated();
            }
            byte x = b[pos[0]++];
            v |= (long) (x & 0x7f) << shift;
            if (x >= 0) {
                return v;
            }
        }
        throw new j0_2("CodedInputStream encountered a malformed varint.");
    }

    private static j0_2 truncated() {
        return new j0_2("While parsing a protocol message, the input ended unexpectedly.");
    }
}
