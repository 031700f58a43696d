/*
 * Receives one raw message buffer and the reply for answering it.
 */
package channel;

import java.nio.ByteBuffer;

public interface MessageHandler {
    void dispatchMessage(ByteBuffer message, messaging.BinaryReply reply) throws wire.FormatException, wire.ReadException;
}
