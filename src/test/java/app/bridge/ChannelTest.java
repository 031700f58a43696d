/*
 * Robolectric tests that push encoded calls through a StubMessenger and check the replies that
 * channel handlers built by CodecBridge send back, using either the standard binary codec or the
 * JSON codec. The send, call and success helpers form the shared path: call builds a message
 * holding the method and its arguments, send delivers it and requires exactly one reply, and
 * success unwraps a success envelope. The later tests call CodecBridge helpers directly: argument
 * access, system UI parsing, editing-state maps, span deletion around an emoji, glyph checks on a
 * flatbuffer table, and codec round trips.
 */
package app.bridge;

import static org.junit.Assert.*;

import android.text.*;
import android.view.KeyEvent;
import channel.*;
import common.*;
import emoji.*;
import java.nio.*;
import java.util.*;
import keyboard.*;
import messaging.StubMessenger;
import org.json.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import util.CallbackRouter;
import wire.*;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    static final StandardMethodCodec STD = StandardMethodCodec.INSTANCE;
    static final JsonMethodCodec JSON = JsonMethodCodec.INSTANCE;
    /**
     * One messenger per test instance; handlers register on it and every send in this class goes
     * through it.
     */
    final StubMessenger engine = new StubMessenger();

    /**
     * Replies are collected in a list so the assertion below can require exactly one reply. A
     * non-null reply is flipped so its written bytes become readable from the start, and a null
     * reply is returned as null.
     */
    ByteBuffer send(String channel, ByteBuffer message) throws Exception {
        List<ByteBuffer> replies = new ArrayList<>();
        engine.send(channel, message, replies::add);
        assertEquals(1, replies.size());
        return replies.get(0) == null ? null : replies.get(0).flip();
    }

    ByteBuffer call(String channel, Object codec, String method, Map args) throws Exception {
        // The codec is chosen by identity, so only the shared JSON instance takes the JSON path,
        // which builds the text object {"method": ..., "args": {...}}.
        if (codec == JSON) {
            return send(channel, ByteBuffer.wrap(new JSONObject().put("method", method).put("args", new JSONObject(args)).toString().getBytes()));
        }
        // The standard path encodes the method name and the argument map as two separate values
        // and joins them. Each buffer ends up positioned after its data, so position() is its
        // length; flipping before put copies only the written bytes, and the final flip readies
        // the joined buffer for reading.
        ByteBuffer m = STD.encodeMessage(method), a = STD.encodeMessage(args);
        return send(channel, ByteBuffer.allocate(m.position() + a.position()).put(m.flip()).put(a.flip()).flip());
    }

    static Object success(ByteBuffer reply) throws Exception {
        // A JSON envelope is an array, so a leading '[' selects the JSON decoder and element 0 is
        // the result.
        if (reply.get(0) == '[') {
            return ((JSONArray) JSON.decodeMessage(reply)).get(0);
        }
        // The relative get() checks the leading byte of a standard success envelope and moves past
        // it, so decodeMessage reads only the value.
        assertEquals(0, reply.get());
        return STD.decodeMessage(reply);
    }

    @Test
    public void systemChannels() throws Exception {
        // Index i pairs a channel name with its codec. The first five bridges take their int from
        // kinds, and the sixth is built from the package manager.
        String[] names = {"platform", "platform_views_2", "platform_views", "textinput", "localization", "processtext"};
        Object[] codecs = {JSON, STD, STD, JSON, JSON, STD};
        int[] kinds = {2, 3, 4, 7, 99};
        for (int i = 0; i < 6; i++) {
            CodecBridge bridge = i < 5 ? new CodecBridge(engine, kinds[i])
                    : new CodecBridge(engine, RuntimeEnvironment.getApplication().getPackageManager());
            // With no secondary handler set, the call gets a null reply.
            assertNull(call("flutter/" + names[i], codecs[i], "m", Map.of("a", "x")));
            // The handler echoes the method name and argument "a", so "m/x" shows that both were
            // decoded with that channel's codec.
            bridge.secondary = (MethodCallHandler) (c, r) -> r.success(c.primary + "/" + c.getArgument("a"));
            assertEquals("m/x", success(call("flutter/" + names[i], codecs[i], "m", Map.of("a", "x"))));
        }
    }

    @Test
    public void dispatchAndReplies() throws Exception {
        MessageChannel channel = new MessageChannel();
        channel.name = "msg";
        channel.codec = STD;
        engine.setMessageHandler("msg", new CodecBridge(9, channel, (MessageCallback) (m, reply) -> {
            // A handler that throws produces a null reply rather than an exception out of send, as
            // the "boom" send below shows.
            if (m.equals("boom")) throw new IllegalStateException();
            reply.onReply(List.of(m, 2L));
        }));
        assertEquals(List.of("hi", 2L), STD.decodeMessage(send("msg", STD.encodeMessage("hi").flip())));
        assertNull(send("msg", STD.encodeMessage("boom").flip()));
        new MethodChannel(engine, "m", JSON).setMethodCallHandler((c, r) -> {
            if (c.primary.equals("fail")) r.error("E1", "bad", 7);
            else throw new IllegalStateException("oops");
        });
        // An error reply encodes as [code, message, details].
        assertEquals("[\"E1\",\"bad\",7]", JSON.decodeMessage(call("m", JSON, "fail", Map.of())).toString());
        String error = JSON.decodeMessage(call("m", JSON, "x", Map.of())).toString();
        // An uncaught exception becomes ["error", message, null, stack trace text], so the prefix
        // check stops at the start of the first stack frame.
        assertTrue(error, error.startsWith("[\"error\",\"oops\",null,\"java.lang.IllegalStateException: oops\\n\\tat "));
        // A JSON array with no method object is rejected with a FormatException thrown out of
        // send, before the reply callback can run.
        assertThrows(FormatException.class, () -> engine.send("m", ByteBuffer.wrap("[1]".getBytes()), r -> fail()));
    }

    @Test
    public void keyboardState() throws Exception {
        CodecBridge channel = new CodecBridge(engine, 4);
        CallbackRouter router = new CallbackRouter(10, channel);
        channel.secondary = new CodecBridge(router);
        String name = "flutter/platform_views", get = "getKeyboardState";
        // Before router.target is set, getKeyboardState answers with an empty map.
        assertEquals(Map.of(), success(call(name, STD, get, Map.of())));
        KeyStateResponder keys = new KeyStateResponder();
        keys.pressedKeys.putAll(Map.of(1L, 2L, 3L, 4L));
        StateHolder holder = new StateHolder();
        holder.state = new KeyResponder[] {keys};
        router.target = holder;
        // Once set, the reply is the pressed-key map of the single responder in the holder.
        assertEquals(Map.of(1L, 2L, 3L, 4L), success(call(name, STD, get, Map.of())));
        assertNull(call(name, STD, "other", Map.of()));
    }

    @Test
    public void localizationString() throws Exception {
        CodecBridge channel = new CodecBridge(engine, 0);
        CallbackRouter router = new CallbackRouter(10, channel);
        // The lambda is wired into the router by this constructor, and the result is not kept.
        new CodecBridge((key, locale) -> key + "@" + locale, router);
        channel.secondary = router;
        assertEquals("hi@fr", success(call("flutter/localization", JSON, "Localization.getStringResource", Map.of("key", "hi", "locale", "fr"))));
        // JSONObject.NULL reaches the lambda as null, so the concatenation gives "hi@null".
        assertEquals("hi@null", success(call("flutter/localization", JSON, "Localization.getStringResource", Map.of("key", "hi", "locale", JSONObject.NULL))));
    }

    @Test
    public void settingsReply() {
        ConfigGeneration g1 = new ConfigGeneration(1), g2 = new ConfigGeneration(2);
        StateHolder sent = new StateHolder();
        sent.state = new java.util.concurrent.ConcurrentLinkedQueue(List.of(g1, g2));
        // Replying for each queued generation removes it, which leaves the queue empty.
        new CodecBridge(6, sent, g1).onReply(null);
        new CodecBridge(6, sent, g2).onReply(null);
        assertEquals("[]", sent.state.toString());
        // Across both replies, exactly one line is logged under the SettingsChannel tag.
        assertEquals(1, ShadowLog.getLogsForTag("SettingsChannel").size());
    }

    @Test
    public void arguments() throws Exception {
        CodecBridge std = new CodecBridge(0, new HashMap(Map.of("a", 5)), "m");
        // buildCallInfo takes a snapshot: the later put of "b" into the original map does not show
        // in info.arguments, and that map rejects changes.
        calls.MethodCall info = std.buildCallInfo();
        ((Map) std.secondary).put("b", 6);
        assertEquals("m {a=5} 5", info.method + " " + info.arguments + " " + std.getArgument("a"));
        assertThrows(UnsupportedOperationException.class, () -> info.arguments.put("c", 1));
        // getArgument also reads JSONObject arguments.
        assertEquals(5, new CodecBridge(0, new JSONObject("{a:5}"), "m").getArgument("a"));
        CodecBridge none = new CodecBridge(0, null, "m");
        // With null arguments, getArgument gives null and buildCallInfo gives an empty map.
        assertEquals("null {}", none.getArgument("a") + " " + none.buildCallInfo().arguments);
        // Arguments that are neither a map nor a JSON object fail with a cast error on lookup.
        assertThrows(ClassCastException.class, () -> new CodecBridge(0, List.of(1), "m").getArgument("a"));
    }

    @Test
    public void systemUiParsing() throws Exception {
        // Order and duplicates are kept: three names give three entries.
        assertEquals(List.of(OverlayKind.BOTTOM_OVERLAYS, OverlayKind.TOP_OVERLAYS, OverlayKind.BOTTOM_OVERLAYS),
                CodecBridge.parseOverlays(null, new JSONArray("['SystemUiOverlay.bottom','SystemUiOverlay.top','SystemUiOverlay.bottom']")));
        // An unknown overlay name throws NoSuchFieldException.
        assertThrows(NoSuchFieldException.class, () -> CodecBridge.parseOverlays(null, new JSONArray("['SystemUiOverlay.left']")));
        platform.UiSettings u = CodecBridge.parseSystemUiStyle(null,
                new JSONObject("{statusBarColor:-5,statusBarIconBrightness:'Brightness.dark',systemNavigationBarColor:null}"));
        // -5 is kept as given, the brightness name maps to DARK, and an explicit null or a missing
        // key both leave the field null.
        assertEquals("-5 DARK null null", u.statusBarColor + " " + u.statusBarIconBrightness + " "
                + u.systemNavigationBarColor + " " + u.systemNavigationBarContrastEnforced);
        assertThrows(NoSuchFieldException.class, () -> CodecBridge.parseSystemUiStyle(null, new JSONObject("{statusBarIconBrightness:'x'}")));
    }

    @Test
    public void editingState() {
        // The integers go in as given, including -1 for both composing values.
        assertEquals(Map.of("text", "hé", "selectionBase", 1, "selectionExtent", 2, "composingBase", -1, "composingExtent", -1),
                CodecBridge.buildEditingState("hé", 1, 2, -1, -1));
    }

    static String delete(int start, int end, boolean forward, int meta) {
        // The text is "ab", an emoji stored as a surrogate pair at 2..4 and covered by a
        // GlyphSpan, then "cd", for length 6. The result joins the return value with the length
        // after the call, so "true 4" means the two-char span was removed.
        SpannableStringBuilder text = new SpannableStringBuilder("ab\uD83D\uDE00cd");
        text.setSpan(new GlyphSpan(), 2, 4, 0);
        Selection.setSelection(text, start, end);
        return CodecBridge.deleteSpanAtCursor(text, new KeyEvent(0, 0, 0, 67, 0, meta), forward) + " " + text.length();
    }

    @Test
    public void emojiDelete() {
        // Forward delete at the span start, backward delete at its end, and a cursor inside the
        // span all remove it.
        assertEquals("true 4", delete(2, 2, true, 0));
        assertEquals("true 4", delete(4, 4, false, 0));
        assertEquals("true 4", delete(3, 3, true, 0));
        // Backward delete at the span start, a held shift key, or a non-empty selection all leave
        // the text untouched. Text with no span returns false.
        assertEquals("false 6", delete(2, 2, false, 0));
        assertEquals("false 6", delete(4, 4, false, KeyEvent.META_SHIFT_ON));
        assertEquals("false 6", delete(2, 4, false, 0));
        assertFalse(CodecBridge.deleteSpanAtCursor(new SpannableStringBuilder("ab"), new KeyEvent(0, 67), false));
    }

    @Test
    public void glyphCheck() {
        // vtable (size 10) at 0, table at 12.
        ByteBuffer b = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putShort(0, (short) 10).putShort(8, (short) 6).putInt(12, 12);
        // The int at 12 is the distance back to the vtable, so the vtable starts at 0. offset(8)
        // reads the short 6 stored there, offset(4) finds 0, and offset(10) equals the vtable size
        // of 10, so it falls outside and gives 0.
        flatbuf.Table table = new flatbuf.Table(b, 12);
        assertEquals("0 6 0", table.offset(4) + " " + table.offset(8) + " " + table.offset(10));
        GlyphChecker gc = new GlyphChecker();
        CodecBridge bridge = new CodecBridge(new MessageChannel(), new EmojiConfig(), gc);
        EmojiMetadata md = new EmojiMetadata(table);
        // With the default checker the emoji at 1..3 is reported as having no glyph, and
        // md.hasGlyph is set to 1.
        assertFalse(bridge.hasGlyphInRange("x\uD83D\uDE00", 1, 3, md));
        assertEquals(1, md.hasGlyph);
        gc.paint = null;
        md.hasGlyph = 2;
        // After paint is cleared and md.hasGlyph is set to 2, the same range reports a glyph.
        assertTrue(bridge.hasGlyphInRange("x\uD83D\uDE00", 1, 3, md));
    }

    @Test
    public void codecRules() throws Exception {
        // Strings of 300 and 70000 chars, a negative int, a long beyond 32 bits, a double, null, a
        // boolean and a nested map and list all round trip unchanged.
        List values = Arrays.asList("x".repeat(300), "y".repeat(70000), -5, 1L << 40, 1.5, null, false, Map.of("k", List.of(true)));
        assertEquals(values, STD.decodeMessage(STD.encodeMessage(values).flip()));
        assertEquals(2.5, success(STD.encodeSuccessEnvelope(2.5).flip()));
        // A short malformed buffer fails with a read error, and the lone byte 99 below fails as a
        // format error.
        assertThrows(ReadException.class, () -> STD.decodeMessage(ByteBuffer.wrap(new byte[] {7, 5, 'a'})));
        assertThrows(FormatException.class, () -> STD.decodeMessage(ByteBuffer.wrap(new byte[] {99})));
        // Text left after a complete JSON value is rejected.
        assertThrows(FormatException.class, () -> JSON.decodeMessage(ByteBuffer.wrap("{} x".getBytes())));
    }
}
