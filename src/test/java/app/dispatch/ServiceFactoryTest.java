/*
 * Robolectric tests for ServiceFactory instances built with different int arguments, each test
 * asserting the behaviour seen for its argument: static throw helpers and the messages they build,
 * player listener callbacks, an analytics collector, secure-storage cipher factories, extractor
 * class lookups, and AES-SIV key parsing. The key helper builds serialized keys, and msg captures
 * the message of an expected exception so texts can be compared exactly.
 */
package app.dispatch;

import static app.dispatch.ServiceFactory.*;
import static org.junit.Assert.*;
import static proto.OutputPrefixType.*;

import analytics.*;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p1_2;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.it_nomads.fluttersecurestorage.ciphers.*;
import common.*;
import formats.DefaultFormatExtractor;
import java.security.*;
import java.util.*;
import keys.SerializedKey;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.*;
import playback.PlayerListener;
import player.*;
import shared.SecureStore;
import siv.*;

@RunWith(RobolectricTestRunner.class)
public class ServiceFactoryTest {
    static final String URL = "type.googleapis.com/google.crypto.tink.AesSivKey";
    final List<Object> got = new ArrayList<>();
    /**
     * Records errors and onEvents calls in got, in arrival order.
     */
    final PlayerListener pl = new PlayerListener() {
        public void onError(PlaybackFailure e) { got.add(e); }
        public void onEvents() { got.add("events"); }
        public void onEvent(int k) { }
    };

    static SerializedKey key(int version, int len, Object type) {
        // The value is four header bytes (8, version, 18, len) followed by the bytes 1..len. For
        // example, key(0, 32, TINK) is 36 bytes with the key bytes at offsets 4..35. The output
        // prefix type and id 7 are passed through to SerializedKey.
        byte[] b = new byte[4 + len];
        b[0] = 8; b[1] = (byte) version; b[2] = 18; b[3] = (byte) len;
        for (int i = 0; i < len; i++) b[4 + i] = (byte) (i + 1);
        return new SerializedKey(URL, ByteString.copyFrom(b), type, 7);
    }

    static String msg(Class<? extends Throwable> c, ThrowingRunnable r) {
        return assertThrows(c, r).getMessage();
    }

    @Test
    public void throwHelpers() {
        assertThrows(UnsupportedOperationException.class, () -> unsupported());
        assertEquals("position=5, limit=3", msg(IndexOutOfBoundsException.class, () -> throwIndexOutOfBounds(5, 3)));
        assertEquals("bad 9", msg(IllegalStateException.class, () -> throwIllegalState(9, "bad ")));
        assertEquals("no code", msg(p1_2.class, () -> throwBarcodeException("no code")));
        // The arguments are concatenated as strings, so null appears as "null".
        assertEquals("a1nullc", msg(IllegalArgumentException.class, () -> throwIllegalArgument("a", 1, null, 'c')));
        StringBuilder sb = new StringBuilder("id:");
        // appendAndThrow appends to the caller's builder and uses the result as the message, so
        // the builder keeps the change afterwards.
        assertEquals("id:x2", msg(IllegalStateException.class, () -> appendAndThrow(sb, "x", 2)));
        assertEquals("id:x2", sb.toString());
        assertEquals("pre 5", msg(IllegalStateException.class, () -> throwIllegalStateWithPrefix(5, "pre ")));
    }

    @Test
    public void listenerActions() {
        ListenerSet set = new ListenerSet();
        set.add(pl);
        // Sending with index -1 delivers a PlaybackFailure of type 2 and code 1003 whose cause is
        // a ReleaseTimeout.
        set.sendEvent(-1, new ServiceFactory(18));
        PlaybackFailure f = (PlaybackFailure) got.get(0);
        assertEquals(2, f.type);
        assertEquals(1003, f.errorCode);
        assertEquals("Player release timed out.", ((ReleaseTimeout) f.getCause()).getMessage());
        // With instance 3 the listener gets an onEvents call.
        new ServiceFactory(3).releaseWithCallback(pl, null);
        assertEquals("events", got.get(1));
        new ServiceFactory(20).releaseResource(pl);
        // Instance 20 accepts the listener, while instance 19 fails to cast it.
        assertThrows(ClassCastException.class, () -> new ServiceFactory(19).releaseResource(pl));
    }

    @Test
    public void analyticsCollector() {
        Object c = new ServiceFactory(0).apply((Clock) () -> 42L);
        // The collector reads its event time from the given clock.
        assertEquals(42L, ((AnalyticsCollector) c).currentEventTime());
    }

    @Test
    public void cipherFactories() throws Exception {
        var ctx = RuntimeEnvironment.getApplication();
        // Instance 13 with a context gives a plain SecureStore, and with a context and store gives
        // a GCM storage cipher.
        SecureStore s = new ServiceFactory(13).apply(ctx);
        assertSame(SecureStore.class, s.getClass());
        assertTrue(new ServiceFactory(15).apply(ctx) instanceof RSACipherOAEPImplementation);
        // Instance 15 with a context gives an RSA OAEP cipher, and with a context and store gives
        // a KeyBuilder holding that same store.
        var k = new ServiceFactory(15).apply(ctx, s);
        assertSame(KeyBuilder.class, k.getClass());
        assertSame(s, k.store);
        assertTrue(new ServiceFactory(13).apply(ctx, s) instanceof StorageCipherGCMImplementation);
    }

    @Test
    public void extractors() {
        ServiceFactory f = new ServiceFactory(6);
        assertTrue(f.createExtractors()[0] instanceof DefaultFormatExtractor);
        // Instances 6 and 0 look up different class names, and the ClassNotFoundException message
        // is the missing name.
        assertEquals("androidx.media3.decoder.flac.FlacLibrary", msg(ClassNotFoundException.class, f::findFlacExtractorConstructor));
        assertEquals("androidx.media3.decoder.midi.MidiExtractor", msg(ClassNotFoundException.class, new ServiceFactory(0)::findFlacExtractorConstructor));
    }

    @Test
    public void parseAesSivKey() throws Exception {
        Object[] types = {TINK, LEGACY, CRUNCHY, RAW};
        // TINK, LEGACY, CRUNCHY and RAW map to the TINK, CRUNCHY, CRUNCHY and NO_PREFIX variants,
        // so LEGACY and CRUNCHY share one variant.
        Variant[] vs = {Variant.TINK, Variant.CRUNCHY, Variant.CRUNCHY, Variant.NO_PREFIX};
        // Sizes 32, 48 and 64 all parse, and the key bytes are the value's bytes after its 4-byte
        // header.
        for (int len = 32; len <= 64; len += 16) {
            for (int i = 0; i < 4; i++) {
                SerializedKey s = key(0, len, types[i]);
                var k = new ServiceFactory(i).parseAesSivKey(s);
                assertEquals(len, k.parameters.keySizeBytes);
                assertSame(vs[i], k.parameters.variant);
                assertArrayEquals(Arrays.copyOfRange(((ByteString) s.value).toByteArray(), 4, 4 + len), k.keyBytes.bytes);
                assertEquals(7, (int) k.idRequirement);
            }
        }
    }

    @Test
    public void aesSivKeyFailures() {
        ServiceFactory f = new ServiceFactory(0);
        Class<GeneralSecurityException> gse = GeneralSecurityException.class;
        // A type URL other than the AES-SIV one is rejected before the value is read.
        assertThrows(IllegalArgumentException.class, () -> f.parseAesSivKey(new SerializedKey(URL + "x", null, TINK, 7)));
        // A value cut short fails with the general parse message.
        SerializedKey cut = new SerializedKey(URL, ByteString.copyFrom(new byte[] {18, 40, 1}), TINK, 7);
        assertEquals("Parsing AesSivKey failed", msg(gse, () -> f.parseAesSivKey(cut)));
        // Version 1 is rejected, and a 16-byte key fails the size check with
        // InvalidAlgorithmParameterException.
        assertThrows(gse, () -> f.parseAesSivKey(key(1, 32, TINK)));
        assertThrows(InvalidAlgorithmParameterException.class, () -> f.parseAesSivKey(key(0, 16, TINK)));
        ThrowingRunnable unknown = () -> f.parseAesSivKey(key(0, 32, UNKNOWN_PREFIX));
        assertEquals("Unable to parse OutputPrefixType: 0", msg(gse, unknown));
        // A null entry for UNKNOWN_PREFIX changes the failure to "Variant is not set".
        VariantTable.variants.put(UNKNOWN_PREFIX, null);
        assertEquals("Variant is not set", msg(gse, unknown));
        // variants is static, so the entry is removed so that it does not reach other tests.
        VariantTable.variants.remove(UNKNOWN_PREFIX);
    }
}
