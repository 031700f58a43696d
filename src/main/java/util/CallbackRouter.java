package util;

import app.bridge.CodecBridge;
import app.bridge.ReplyResult;
import channel.MethodCallHandler;

// Passes a call to target when that is a handler, else to the owner's secondary when that is one.
public class CallbackRouter implements MethodCallHandler {
    public final int kind;
    public final CodecBridge owner;
    public Object target;

    public CallbackRouter(int kind, CodecBridge owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void handleMethodCall(CodecBridge call, ReplyResult result) {
        // target is used only when it is a handler; otherwise owner.secondary is tried.
        Object handler = target instanceof MethodCallHandler ? target : owner.secondary;
        // A null or non-handler fallback answers notImplemented instead of throwing.
        if (handler instanceof MethodCallHandler) {
            ((MethodCallHandler) handler).handleMethodCall(call, result);
        } else {
            result.notImplemented();
        }
    }
}
