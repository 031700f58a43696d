package channel;

import java.nio.ByteBuffer;

// Buffer convention: see MethodCodec. null maps to null in both directions.
public interface MessageCodec {
    /**
     * Throws when the bytes are malformed or end early.
     */
    Object decodeMessage(ByteBuffer message) throws wire.FormatException, wire.ReadException;

    ByteBuffer encodeMessage(Object message);
}
