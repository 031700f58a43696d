package messaging;

import java.nio.ByteBuffer;

public interface BinaryReply {
    // null means no answer (or not implemented).
    void reply(ByteBuffer reply);
}
