package proto;

import com.google.crypto.tink.proto.AesSivKey;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

// Tink's AesSivKey message: field 1 version (varint), field 2 key_value (bytes).
public class AesSivKeyMessage {
    public int version;
    public ByteString keyValue = ByteString.EMPTY;

    public int getVersion() {
        return version;
    }

    public ByteString getKeyValue() {
        return keyValue;
    }

    public static AesSivKeyMessage parseFrom(ByteString bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        AesSivKey key = AesSivKey.parseFrom(bytes, registry);
        AesSivKeyMessage m = new AesSivKeyMessage();
        m.version = key.getVersion();
        m.keyValue = key.getKeyValue();
        return m;
    }
}
