// Stand-in for the Flutter engine's binary messenger (outside code that can't be had here).
package messaging;

import channel.MessageHandler;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class StubMessenger implements BinaryMessenger {
    private final HashMap<String, MessageHandler> handlers = new HashMap<>();

    @Override
    public void setMessageHandler(String channel, MessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    // Passes buffers through unchanged: the handler reads message from position to limit (flip an
    // encoder's output first), and reply gets the encoder's output as is (flip it before decoding).
    public void send(String channel, ByteBuffer message, BinaryReply reply) throws wire.FormatException, wire.ReadException {
        MessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
        } else {
            // Calls the handler before send returns; the engine's send delivers to Dart
            // asynchronously.
            handler.dispatchMessage(message, reply);
        }
    }
}
