/*
 * Wires a stub messenger, two CodecBridge instances and a CallbackRouter around a string-resource
 * lambda, then pushes one JSON-encoded method call through the messenger on the localization
 * channel. The reply buffer is read back with the JSON codec.
 */
import app.bridge.CodecBridge;
import channel.JsonMethodCodec;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import messaging.StubMessenger;
import org.json.JSONArray;
import util.CallbackRouter;

// Plays the Flutter engine's part: sends one localization call and prints the decoded answer.
public class Example {
    public static void main(String[] args) throws Exception {
        StubMessenger engine = new StubMessenger();
        CodecBridge channel = new CodecBridge(engine, 0);
        CallbackRouter router = new CallbackRouter(10, channel);
        // For key hello and locale fr, this lambda yields "hello in fr: Bonjour".
        new CodecBridge((key, locale) -> key + " in " + locale + ": Bonjour", router);
        // This is set only after the router exists, because the router's constructor takes this
        // bridge, so the two refer to each other.
        channel.secondary = router;
        String call = "{\"method\":\"Localization.getStringResource\",\"args\":{\"key\":\"hello\",\"locale\":\"fr\"}}";
        // flip is needed because codec encoders leave the position after the encoded bytes.
        engine.send("flutter/localization", ByteBuffer.wrap(call.getBytes(StandardCharsets.UTF_8)), reply -> {
            try {
                // A success envelope is a one-element JSON array.
                System.out.println(((JSONArray) JsonMethodCodec.INSTANCE.decodeMessage(reply.flip())).get(0));
            } catch (Exception e) {
                // Any decode failure, such as a FormatException, is rethrown unchecked.
                throw new RuntimeException(e);
            }
        });
    }
}
