/*
 * Turns a handler's outcome into reply bytes. success and error encode an envelope with the codec
 * of the MethodChannel held in the owner's secondary field, and notImplemented replies with null
 * instead of an envelope.
 */
package app.bridge;

import channel.MethodChannel;
import channel.MethodCodec;

// Kind 1: the result of one method call, encoded with the owner's channel codec.
public class ReplyResult {
    public final int kind;
    public final CodecBridge owner;
    public final messaging.BinaryReply reply;

    public ReplyResult(int kind, CodecBridge owner, messaging.BinaryReply reply) {
        this.kind = kind;
        this.owner = owner;
        this.reply = reply;
    }

    public void success(Object result) {
        reply.reply(codec().encodeSuccessEnvelope(result));
    }

    public void error(String code, String message, Object details) {
        reply.reply(codec().encodeErrorEnvelope(code, message, details));
    }

    public void notImplemented() {
        reply.reply(null);
    }

    private MethodCodec codec() {
        // owner.secondary must hold a MethodChannel, or this cast throws ClassCastException.
        return ((MethodChannel) owner.secondary).codec;
    }
}
