/*
 * JSON variant of the method and message codecs. Decoding parses exactly one value from the
 * buffer's remaining UTF-8 bytes. Encoding converts values through JSONObject.wrap and returns a
 * direct buffer built by StandardMethodCodec.out. A call becomes a bridge made from the object's
 * method and args fields; a success envelope is [result] and an error envelope is [code, message,
 * details].
 */
package channel;

import app.bridge.CodecBridge;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import wire.FormatException;

// UTF-8 JSON text. A call is {"method": String, "args": ...}; envelopes are JSON arrays.
public class JsonMethodCodec implements MethodCodec, MessageCodec {
    public static final JsonMethodCodec INSTANCE = new JsonMethodCodec();

    public Object decodeMessage(ByteBuffer message) throws FormatException {
        // A null buffer decodes to null instead of failing.
        if (message == null) {
            return null;
        }
        byte[] bytes = new byte[message.remaining()];
        // Consumes the buffer, leaving its position at the limit.
        message.get(bytes);
        try {
            JSONTokener tokener = new JSONTokener(new String(bytes, StandardCharsets.UTF_8));
            Object value = tokener.nextValue();
            // nextClean returns 0 at end of input, so anything but whitespace after the first
            // value, as in "1 2", is rejected.
            if (tokener.nextClean() != 0) {
                throw new FormatException("Invalid JSON: text after the value");
            }
            // JSON null decodes to Java null, so the text null and a null buffer decode alike.
            return value == JSONObject.NULL ? null : value;
        } catch (JSONException e) {
            // Parse errors become the checked FormatException that MessageCodec declares.
            throw new FormatException("Invalid JSON: " + e.getMessage());
        }
    }

    public ByteBuffer encodeMessage(Object message) {
        if (message == null) {
            return null;
        }
        Object value = wrap(message);
        // Strings and characters need explicit quoting because wrap leaves them as plain Java
        // values whose toString has no quotes. Example: hi encodes as "hi", while 5 stays 5.
        return out(value instanceof String || value instanceof Character ? JSONObject.quote(value.toString()) : value.toString());
    }

    public CodecBridge decodeMethodCall(ByteBuffer message) throws FormatException {
        Object value = decodeMessage(message);
        // Arrays, strings, numbers and null are rejected; only an object can hold a call.
        if (!(value instanceof JSONObject)) {
            throw new FormatException("Method call is not a JSON object");
        }
        Object method = ((JSONObject) value).opt("method");
        if (!(method instanceof String)) {
            throw new FormatException("Method call has no method name");
        }
        Object args = ((JSONObject) value).opt("args");
        // An absent args key, for which opt returns null, and an explicit JSON null both give null
        // arguments.
        return new CodecBridge(0, args == JSONObject.NULL ? null : args, method);
    }

    public ByteBuffer encodeSuccessEnvelope(Object result) {
        // Example: result 5 encodes as [5], and a null result wraps to JSONObject.NULL, giving
        // [null].
        return out(new JSONArray().put(wrap(result)).toString());
    }

    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        // Example: ("E1", "bad", 3) encodes as ["E1","bad",3].
        return out(new JSONArray().put(code).put(message).put(wrap(details)).toString());
    }

    public ByteBuffer encodeError(String message, String stackTrace) {
        // Same four-part layout as StandardMethodCodec.encodeError, written as a JSON array.
        return out(new JSONArray().put("error").put(message).put(JSONObject.NULL).put(stackTrace).toString());
    }

    private static Object wrap(Object value) {
        // wrap turns maps and collections into JSON objects and arrays and returns null for types
        // it cannot represent; that case becomes the IllegalArgumentException the codec contract
        // requires.
        Object wrapped = JSONObject.wrap(value);
        if (wrapped == null) {
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
        return wrapped;
    }

    private static ByteBuffer out(String text) {
        // The JSON output uses the same direct-buffer convention, with the position at the end, so
        // callers must flip before decoding.
        return StandardMethodCodec.out(text.getBytes(StandardCharsets.UTF_8));
    }
}
