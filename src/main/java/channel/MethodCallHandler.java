/*
 * Receives a decoded call bridge and the ReplyResult that answers it.
 */
package channel;

public interface MethodCallHandler {
    void handleMethodCall(app.bridge.CodecBridge call, app.bridge.ReplyResult result);
}
