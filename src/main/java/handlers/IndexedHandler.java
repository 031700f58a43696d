/*
 * Answers a method call by asking the owner's primary object, cast to assets.ResourceProvider, for
 * a string resource.
 */
package handlers;

import app.bridge.CodecBridge;
import app.bridge.ReplyResult;

public class IndexedHandler implements channel.MethodCallHandler {
    public final int kind;
    public final CodecBridge owner;

    public IndexedHandler(int kind, CodecBridge owner) {
        this.kind = kind;
        this.owner = owner;
    }

    // Kind 11: the owner's string resource for the call's key and locale.
    @Override
    public void handleMethodCall(CodecBridge call, ReplyResult result) {
        // Both arguments are cast to String, so a non-String key or locale throws
        // ClassCastException before any lookup.
        result.success(((assets.ResourceProvider) owner.primary).getStringResource(
                (String) call.getArgument("key"), (String) call.getArgument("locale")));
    }
}
