/*
 * Flutter's standard binary format over little-endian buffers. Encoding writes an optional
 * envelope byte and then each value as a type byte plus payload into a growing stream, copied at
 * the end into a direct buffer. Decoding reads a fixed number of values and requires the buffer to
 * be used up exactly. A method call is two values, name then arguments. A success envelope is byte
 * 0 plus the result, and an error envelope is byte 1 plus code, message and details.
 */
package channel;

import app.bridge.CodecBridge;
import java.io.ByteArrayOutputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import wire.FormatException;
import wire.ReadException;

// Flutter's standard binary encoding, little-endian.
public class StandardMethodCodec implements MethodCodec, MessageCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();

    public Object decodeMessage(ByteBuffer message) throws FormatException, ReadException {
        // Reads exactly one value; leftover bytes throw FormatException.
        return message == null ? null : readAll(message, 1)[0];
    }

    public ByteBuffer encodeMessage(Object message) {
        // Plain messages carry no envelope byte, unlike the envelope encoders.
        return message == null ? null : encode(-1, message);
    }

    public CodecBridge decodeMethodCall(ByteBuffer message) throws FormatException, ReadException {
        // Reads two values; the arguments may be any decodable value, null included.
        Object[] values = readAll(message, 2);
        if (!(values[0] instanceof String)) {
            throw new FormatException("Method name is not a String");
        }
        return new CodecBridge(0, values[1], values[0]);
    }

    public ByteBuffer encodeSuccessEnvelope(Object result) {
        // Example: result 5 encodes as 00 03 05 00 00 00.
        return encode(0, result);
    }

    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        // Details of null are written as the single byte 0.
        return encode(1, code, message, details);
    }

    public ByteBuffer encodeError(String message, String stackTrace) {
        // Example: ("boom", "trace") writes 01, the strings "error" and "boom", a 00 byte for the
        // null details, then "trace".
        return encode(1, "error", message, null, stackTrace);
    }

    static ByteBuffer out(byte[] bytes) {
        // allocateDirect sizes the buffer exactly, so after put the position equals the limit and
        // callers must flip before reading.
        return ByteBuffer.allocateDirect(bytes.length).put(bytes);
    }

    // envelope < 0 writes no envelope byte.
    private static ByteBuffer encode(int envelope, Object... values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (envelope >= 0) {
            // write(int) keeps only the low 8 bits.
            out.write(envelope);
        }
        for (Object value : values) {
            write(out, value);
        }
        return out(out.toByteArray());
    }

    private static Object[] readAll(ByteBuffer message, int count) throws FormatException, ReadException {
        // order returns the same buffer, so the caller's buffer is switched to little-endian too.
        ByteBuffer in = message.order(ByteOrder.LITTLE_ENDIAN);
        Object[] values = new Object[count];
        try {
            for (int i = 0; i < count; i++) {
                values[i] = read(in);
            }
        } catch (BufferUnderflowException e) {
            // Running out of bytes partway through a value is reported as ReadException, kept
            // apart from malformed content.
            throw new ReadException("Message ended early");
        }
        // Bytes left after the expected number of values make the whole message invalid.
        if (in.hasRemaining()) {
            throw new FormatException("Message corrupted: bytes left over");
        }
        return values;
    }

    private static void write(ByteArrayOutputStream out, Object value) {
        if (value == null) {
            out.write(0);
        } else if (value instanceof Boolean) {
            out.write((Boolean) value ? 1 : 2);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.write(3);
            writeLe(out, ((Number) value).intValue(), 4);
        } else if (value instanceof Long) {
            out.write(4);
            // Example: 1L is tag 04 followed by 01 00 00 00 00 00 00 00.
            writeLe(out, (Long) value, 8);
        } else if (value instanceof Double || value instanceof Float) {
            out.write(6);
            // Pads with zeros until the stream length is a multiple of 8, counted from the message
            // start. Example: after an envelope byte and tag 6, six zeros follow. A Float is
            // widened and decodes as Double.
            while (out.size() % 8 != 0) {
                out.write(0);
            }
            writeLe(out, Double.doubleToLongBits(((Number) value).doubleValue()), 8);
        } else if (value instanceof String) {
            out.write(7);
            // The size counts UTF-8 bytes, not chars, so "é" has size 2.
            writeBytes(out, ((String) value).getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            out.write(8);
            writeBytes(out, (byte[]) value);
        } else if (value instanceof List) {
            out.write(12);
            // Each element carries its own type byte; nested lists and maps recurse.
            writeSize(out, ((List) value).size());
            for (Object element : (List) value) {
                write(out, element);
            }
        } else if (value instanceof Map) {
            out.write(13);
            writeSize(out, ((Map) value).size());
            // Each entry is written key then value, in the map's iteration order.
            for (Map.Entry entry : (Iterable<Map.Entry>) ((Map) value).entrySet()) {
                write(out, entry.getKey());
                write(out, entry.getValue());
            }
        } else {
            // Any other type, such as a Set, fails the whole encode.
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
    }

    private static void writeLe(ByteArrayOutputStream out, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            // Least significant byte first; write keeps only the low byte of each shifted value.
            out.write((int) (value >> (8 * i)));
        }
    }

    private static void writeSize(ByteArrayOutputStream out, int size) {
        // 254 and 255 are reserved as markers, so only 0 to 253 fit in one byte. Example: 300
        // writes FE 2C 01, and 70000 writes FF 70 11 01 00.
        if (size < 254) {
            out.write(size);
        } else if (size <= 0xFFFF) {
            out.write(254);
            writeLe(out, size, 2);
        } else {
            out.write(255);
            writeLe(out, size, 4);
        }
    }

    private static void writeBytes(ByteArrayOutputStream out, byte[] bytes) {
        writeSize(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static Object read(ByteBuffer in) throws FormatException, ReadException {
        // An empty buffer throws BufferUnderflowException here, and readAll turns it into
        // ReadException.
        int type = in.get();
        switch (type) {
            case 0:
                return null;
            case 1:
                return true;
            case 2:
                return false;
            case 3:
                // Little-endian because readAll set the buffer's order.
                return in.getInt();
            case 4:
                return in.getLong();
            case 6:
                // Aligned to 8 bytes from the buffer's start, as the encoder aligns from the message's start.
                while (in.position() % 8 != 0) {
                    in.get();
                }
                return in.getDouble();
            case 7:
                return new String(readBytes(in), StandardCharsets.UTF_8);
            case 8:
                return readBytes(in);
            case 12: {
                // readSize bounds the count by the remaining bytes.
                int size = readSize(in);
                ArrayList list = new ArrayList();
                for (int i = 0; i < size; i++) {
                    list.add(read(in));
                }
                return list;
            }
            case 13: {
                int size = readSize(in);
                HashMap map = new HashMap();
                for (int i = 0; i < size; i++) {
                    // Java evaluates arguments left to right, so the key is read before the value;
                    // a duplicate key keeps the later value.
                    map.put(read(in), read(in));
                }
                return map;
            }
            default:
                throw new FormatException("Unknown type byte " + type);
        }
    }

    // Every element takes at least one byte, so a size beyond what remains means the message ended early.
    private static int readSize(ByteBuffer in) throws ReadException {
        // Masking reads the marker as unsigned, so 254 and 255 are recognized.
        int size = in.get() & 0xFF;
        if (size == 254) {
            // getShort is signed; masking restores the range 0 to 65535.
            size = in.getShort() & 0xFFFF;
        } else if (size == 255) {
            // A 4-byte size above Integer.MAX_VALUE reads as negative and is rejected below.
            size = in.getInt();
        }
        if (size < 0 || size > in.remaining()) {
            throw new ReadException("Message ended early");
        }
        return size;
    }

    private static byte[] readBytes(ByteBuffer in) throws ReadException {
        // Because readSize bounds the size, a corrupt length cannot force an array bigger than the
        // remaining input.
        byte[] bytes = new byte[readSize(in)];
        in.get(bytes);
        return bytes;
    }
}
