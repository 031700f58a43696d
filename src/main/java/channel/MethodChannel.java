/*
 * Names a channel on a messenger together with its codec. Setting a handler registers a kind-1
 * CodecBridge that wraps it under that name.
 */
package channel;

import app.bridge.CodecBridge;

public class MethodChannel {
    public final messaging.BinaryMessenger messenger;
    public final String name;
    public final MethodCodec codec;

    public MethodChannel(messaging.BinaryMessenger messenger, String name, MethodCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        // A null handler gives the messenger null for this name instead of a wrapping bridge.
        messenger.setMessageHandler(name, handler == null ? null : new CodecBridge(1, this, handler));
    }
}
