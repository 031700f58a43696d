/*
 * Bundles several small factories, a key parser and listener callbacks into one class, where the
 * kind field set at construction picks the branch taken by the switch-based methods. The static
 * throw helpers build a message by plain string concatenation and always throw, so callers can use
 * them as one-line failure exits. parseAesSivKey turns a serialized key record into a key object
 * after checking the type URL, the proto version, the key length and the output prefix mapping, in
 * that order. findFlacExtractorConstructor finds extractor classes by reflection, so those classes
 * need to be present only at run time.
 */
package app.dispatch;

import android.content.Context;

import analytics.AnalyticsCollector;
import analytics.AnalyticsListener;
import bytes.ByteArrays;
import bytes.SecretBytes;
import checks.Checks;
import common.Clock;
import common.ListenerAction;
import common.ListenerCallback;
import crypto.CryptoKey;
import errors.Failures;
import extractor.ExtractorFactory;
import extractor.MediaExtractor;
import formats.DefaultFormatExtractor;
import function.Mapper;
import keys.KeyParser;
import keys.SerializedKey;
import playback.EventFlags;
import playback.PlayerListener;
import player.PlaybackFailure;
import player.ReleaseTimeout;
import proto.OutputPrefixType;
import shared.SecureStore;
import siv.SivParameters;
import siv.Variant;
import siv.VariantTable;

import com.google.crypto.tink.proto.AesSivKey;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.it_nomads.fluttersecurestorage.ciphers.KeyCipherFunction;
import com.it_nomads.fluttersecurestorage.ciphers.RSACipherOAEPImplementation;
import com.it_nomads.fluttersecurestorage.ciphers.StorageCipherFunction;
import com.it_nomads.fluttersecurestorage.ciphers.StorageCipherGCMImplementation;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.Map;

/**
 * One instance serves every listed interface; methods that never read kind behave the same for all
 * instances.
 */
public final class ServiceFactory implements ExtractorFactory, KeyParser, StorageCipherFunction,
        KeyCipherFunction, Mapper, ListenerAction, ListenerCallback {
    // Selects which behaviour the shared methods use.
    public final int kind;

    public ServiceFactory(int kind) {
        this.kind = kind;
    }

    public static void unsupported() {
        throw new UnsupportedOperationException();
    }

    /**
     * For position 5 and limit 3 the message reads "position=5, limit=3".
     */
    public static void throwIndexOutOfBounds(int position, int limit) {
        String msg = "position=" + position + ", limit=" + limit;
        throw new IndexOutOfBoundsException(msg);
    }

    public static void throwIllegalState(Object value, String msg) {
        // The value is appended directly after msg with no separator, so msg must carry its own
        // trailing space or punctuation.
        String fullMsg = new StringBuilder(msg).append(value).toString();
        throw new IllegalStateException(fullMsg);
    }

    public static void throwBarcodeException(String msg) {
        try {
            // The exception is caught and passed through sneakyThrow, so this method needs no
            // throws clause for it.
            throw new com.google.android.gms.internal.mlkit_vision_barcode_bundled.p1_2(msg);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public static void throwIllegalArgument(String part1, Object part2, Object part3, Object part4) {
        // The four parts are joined with no separator between them.
        String fullMsg = new StringBuilder(part1).append(part2).append(part3).append(part4).toString();
        throw new IllegalArgumentException(fullMsg);
    }

    /**
     * The caller's builder is changed before the throw and keeps the appended text afterwards.
     */
    public static void appendAndThrow(StringBuilder builder, Object first, Object second) {
        builder.append(first);
        builder.append(second);
        String message = builder.toString();
        throw new IllegalStateException(message);
    }

    public static void throwIllegalStateWithPrefix(Object object, String prefix) {
        String fullMsg = new StringBuilder(prefix).append(object).toString();
        throw new IllegalStateException(fullMsg);
    }

    @Override
    public void releaseResource(Object t) {
        // Kind 18 reports a release timeout as a playback error to the listener. Every other kind
        // only casts t and calls getClass, which fails with ClassCastException on a wrong type and
        // NullPointerException on null.
        switch (this.kind) {
            case 18:
                PlayerListener listener = (PlayerListener) t;
                ReleaseTimeout timeout = new ReleaseTimeout("Player release timed out.", 0);
                listener.onError(new PlaybackFailure(2, timeout, 1003));
                return;
            case 19:
            // Case 19 shares the default branch, so any kind not listed here treats t as an
            // analytics listener.
            default:
                ((AnalyticsListener) t).getClass();
                return;
            case 20:
                ((PlayerListener) t).getClass();
                return;
            case 21:
                ((AnalyticsListener) t).getClass();
                return;
            case 22:
                ((AnalyticsListener) t).getClass();
                return;
            case 23:
                ((AnalyticsListener) t).getClass();
                return;
            case 24:
                ((AnalyticsListener) t).getClass();
                return;
            case 25:
                ((AnalyticsListener) t).getClass();
                return;
            case 26:
                ((AnalyticsListener) t).getClass();
                return;
            case 27:
                ((AnalyticsListener) t).getClass();
                return;
            case 28:
                ((AnalyticsListener) t).getClass();
                return;
        }
    }

    @Override
    public Object apply(Object obj) {
        // Ignores kind; obj must be a Clock or the cast fails.
        return new AnalyticsCollector((Clock) obj);
    }

    @Override
    public KeyBuilder apply(Context context, SecureStore store) throws Exception {
        // Kind 15 builds a KeyBuilder; every other kind falls through to the GCM storage cipher.
        switch (this.kind) {
            case 15:
                return new KeyBuilder(context, store);
            default:
                return new StorageCipherGCMImplementation(context, store);
        }
    }

    /**
     * Ignores both flags and kind.
     */
    @Override
    public void releaseWithCallback(Object t, EventFlags flags) {
        ((PlayerListener) t).onEvents();
    }

    @Override
    public MediaExtractor[] createExtractors() {
        // A new single-element array is built on each call.
        return new MediaExtractor[]{new DefaultFormatExtractor()};
    }

    @Override
    public SecureStore apply(Context context) {
        // Kind 13 gives a plain SecureStore, and every other kind gives the RSA OAEP cipher; both
        // receive the same second argument, 10.
        switch (this.kind) {
            case 13:
                return new SecureStore(context, 10);
            default:
                return new RSACipherOAEPImplementation(context, 10);
        }
    }

    @Override
    public CryptoKey parseAesSivKey(SerializedKey serializedKey) throws GeneralSecurityException {
        // The type URL must match exactly; on a mismatch the key bytes are never parsed.
        if (((String) serializedKey.typeUrl).equals("type.googleapis.com/google.crypto.tink.AesSivKey")) {
            try {
                // Parsed with an empty extension registry, so no proto extensions are recognised.
                AesSivKey keyMessage = AesSivKey.parseFrom(
                        (ByteString) serializedKey.value,
                        ExtensionRegistryLite.getEmptyRegistry());
                // Only version 0 is accepted; any other version is rejected before the length is
                // checked.
                if (keyMessage.getVersion() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                int length = keyMessage.getKeyValue().size();
                // Exactly 32, 48 or 64 bytes pass; a 16-byte key, for example, fails with "Invalid
                // key size 16; ...".
                if (length != 32 && length != 48 && length != 64) {
                    throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 32-byte, 48-byte and 64-byte AES-SIV keys are supported",
                            length));
                }
                OutputPrefixType prefixType = (OutputPrefixType) serializedKey.outputPrefixType;
                Map variants = VariantTable.variants;
                // containsKey is checked before get so that an unmapped prefix gets its own
                // message. A prefix mapped to null passes this check and is caught by the null
                // check below.
                if (!variants.containsKey(prefixType)) {
                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
                }
                Variant variant = (Variant) variants.get(prefixType);
                if (variant == null) {
                    throw new GeneralSecurityException("Variant is not set");
                }
                // The parameters take their length from the proto key value, so they match the key
                // bytes set below.
                SivParameters parameters = new SivParameters(length, variant);
                KeyBuilder builder = new KeyBuilder(3, false);
                builder.parameters = parameters;
                byte[] rawKey = keyMessage.getKeyValue().toByteArray();
                builder.keyBytes = new SecretBytes(0, ByteArrays.copyOf(rawKey));
                // The id requirement is passed through from the serialized record as it is.
                builder.idRequirement = (Integer) serializedKey.idRequirement;
                return builder.build();
            } catch (InvalidProtocolBufferException e) {
                // A malformed proto message is reported through Failures.parseError.
                Failures.parseError("Parsing AesSivKey failed");
            }
        } else {
            Checks.invalidArgument("Wrong type URL in call to AesSivParameters.parseParameters");
        }
        // Reached only if Failures.parseError or Checks.invalidArgument returns instead of
        // throwing.
        return null;
    }

    public Constructor findFlacExtractorConstructor() throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Constructor constructor = null;
        // Kind 6 returns the FLAC extractor's int constructor when FlacLibrary reports it is
        // available, and null otherwise. Every other kind returns the MIDI extractor's no-argument
        // constructor. A class absent at run time raises ClassNotFoundException.
        switch (this.kind) {
            case 6:
                // invoke(null) calls isAvailable as a static method; Boolean.TRUE.equals also
                // treats a null result as unavailable.
                if (!Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable").invoke(null))) {
                    break;
                } else {
                    constructor = Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(MediaExtractor.class).getConstructor(int.class);
                    break;
                }
            default:
                constructor = Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(MediaExtractor.class).getConstructor();
                break;
        }
        // Null only when kind is 6 and the library is unavailable.
        return constructor;
    }

    /**
     * The second argument is ignored.
     */
    public ServiceFactory(int kind, Object unused) {
        this.kind = kind;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast erases to Throwable, so the original exception propagates unchanged.
        // The declared RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
