package channel;

import java.nio.ByteBuffer;

// Encoders return a direct buffer of exactly the encoded bytes with its position at the end (the bytes are
// [0, position)); flip or rewind it before decoding. Decoders read from position to limit.
// Encoding an unsupported value throws IllegalArgumentException.
public interface MethodCodec {
    // Gives a call bridge: primary is the method name, secondary the arguments.
    app.bridge.CodecBridge decodeMethodCall(ByteBuffer message) throws wire.FormatException, wire.ReadException;

    /**
     * Example: StandardMethodCodec encodes success 5 as the bytes 0, 3, 5, 0, 0, 0.
     * JsonMethodCodec encodes it as [5].
     */
    ByteBuffer encodeSuccessEnvelope(Object result);

    /**
     * details may be null.
     */
    ByteBuffer encodeErrorEnvelope(String code, String message, Object details);

    // Error envelope with code "error", null details and the stack trace.
    ByteBuffer encodeError(String message, String stackTrace);
}
