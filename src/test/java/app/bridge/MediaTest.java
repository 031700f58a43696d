/*
 * Robolectric tests for media and storage code reached through CodecBridge constructors: a
 * MediaCodec wrapper over a shadowed pass-through decoder, an extractor output posting to the main
 * looper, an event message encoder, RTSP track setup and seek resume, a manifest-filtering parser,
 * an annotation map, and event store queries. Static fields link helpers to tests: the StopFails
 * shadow appends to calls, and each client() call replaces timeline and loads, so assertions read
 * the log of the latest client. store() seeds a database with two transport contexts, five events
 * and three metadata rows for the last two tests.
 */
package app.bridge;

import static org.junit.Assert.*;

import android.media.*;
import android.net.Uri;
import android.os.*;
import channel.CompositeHelper;
import eventstore.*;
import events.EventMessage;
import java.io.IOException;
import java.util.*;
import java.util.concurrent.*;
import loader.SessionListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;
import streaming.*;
import transport.TransportContext;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * Static, so it carries over between tests; codecRelease clears it before use.
     */
    static String calls = "";
    static TimelineState timeline;
    static List<String> loads;

    // stop() fails; calls records stop and release.
    @Implements(MediaCodec.class)
    public static class StopFails extends ShadowMediaCodec {
        @Implementation protected void native_stop() { calls += "stop "; throw new IllegalStateException("stop"); }
        @Implementation protected void native_release() { calls += "release "; }
    }

    static MediaCodec codec() throws IOException {
        // Registers a decoder with 8-byte input and output buffers whose transform copies input to
        // output, so each output buffer holds the input bytes unchanged.
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(8, 8, (in, out) -> out.put(in)));
        var codec = MediaCodec.createDecoderByType("audio/raw");
        codec.configure(MediaFormat.createAudioFormat("audio/raw", 8000, 1), null, null, 0);
        codec.start();
        return codec;
    }

    @Test
    public void codecBuffers() throws IOException {
        var codec = codec();
        var helper = new CompositeHelper(new HashSet());
        var a = new CodecBridge(codec, helper);
        // Construction adds the codec to helper.content, and a second wrapper for the same codec
        // with the same helper throws.
        assertEquals(Set.of(codec), helper.content);
        assertThrows(IllegalStateException.class, () -> new CodecBridge(codec, helper));
        // Queues two one-byte inputs holding 5 and 6, with timestamps 100 and 101.
        for (int i = 0; i < 2; i++) {
            assertEquals(i, a.dequeueInputBufferIndex());
            a.getInputBuffer(i).put((byte) (i + 5));
            a.queueInput(i, 1, 100 + i, 0);
        }
        var info = new MediaCodec.BufferInfo();
        // -2 is MediaCodec.INFO_OUTPUT_FORMAT_CHANGED, reported before the first buffer. The
        // buffers then come out in queue order: index 0 holds 5, and index 1 keeps timestamp 101.
        assertEquals(-2, a.dequeueOutput(info));
        assertEquals(0, a.dequeueOutput(info));
        assertEquals(5, a.getOutputBuffer(0).get(0));
        a.releaseOutput(0);
        assertEquals(1, a.dequeueOutput(info));
        assertEquals(101, info.presentationTimeUs);
        a.releaseOutputAt(5L, 1);
        // -1 is MediaCodec.INFO_TRY_AGAIN_LATER, since both outputs have been released.
        assertEquals(-1, a.dequeueOutput(info));
        // A secure input built from an empty CryptoInfo is queued on the next free index without
        // error.
        a.queueSecureInput(a.dequeueInputBufferIndex(), new crypto.CryptoData(new MediaCodec.CryptoInfo()), 7, 0);
    }

    @Test
    public void codecSettings() throws IOException {
        // A null helper is accepted.
        var a = new CodecBridge(codec(), null);
        // 8000 is the sample rate the format was configured with.
        assertEquals(8000, a.getOutputFormat().getInteger("sample-rate"));
        // Natives Robolectric stubs: these only pass through.
        a.setCodecParameters(new Bundle());
        a.setScalingMode(1);
        a.subscribeVendorParams(new ArrayList());
        a.unsubscribeVendorParams(new ArrayList());
        a.setFrameListener((c, pts, ns) -> {}, new Handler(Looper.getMainLooper()));
        assertThrows(IllegalStateException.class, () -> a.setOutputSurface(null));
        assertThrows(IllegalStateException.class, a::detachSurface);
        // Index 0 is dequeued but never queued, and after flush it is handed out again.
        assertEquals(0, a.dequeueInputBufferIndex());
        a.flush();
        assertEquals(0, a.dequeueInputBufferIndex());
    }

    @Test
    @Config(shadows = StopFails.class)
    public void codecRelease() throws IOException {
        calls = "";
        var helper = new CompositeHelper(new HashSet());
        // At the default SDK level, release logs only the native release, and the codec leaves
        // helper.content.
        new CodecBridge(codec(), helper).release();
        assertEquals("release ", calls);
        assertEquals(Set.of(), helper.content);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 31);
        var a = new CodecBridge(codec(), helper);
        // At SDK 31, release first calls the shadowed release, then stop, whose exception does not
        // stop the final release; the exception is then rethrown with the message "stop".
        assertEquals("stop", assertThrows(IllegalStateException.class, a::release).getMessage());
        assertEquals("release stop release ", calls);
    }

    @Test
    public void extractorOutput() {
        var period = new MediaPeriod(null, null, null, new Handler(Looper.getMainLooper()));
        var track = new video.SampleTrack();
        var output = new CodecBridge(0, period, track);
        // Any id and type give back the single track.
        assertSame(track, output.getRenderTarget(3, 2));
        output.onSeekMap(null);
        output.endTracks();
        // endTracks posts to the period's main-looper handler, so the flag stays false until the
        // looper runs.
        assertFalse(period.tracksEnded);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(period.tracksEnded);
    }

    @Test
    public void encodeEventMessage() {
        CodecBridge encoder = new CodecBridge(0);
        EventMessage first = new EventMessage("urn:a", "v1", 2L, 258L, new byte[]{9, 8});
        // Expected layout: the first string and a zero byte, the second string and a zero byte,
        // the two longs as eight big-endian bytes each (258 ends in 1, 2), then the payload.
        assertArrayEquals(new byte[]{'u', 'r', 'n', ':', 'a', 0, 'v', '1', 0, 0, 0, 0, 0, 0, 0, 0, 2,
                0, 0, 0, 0, 0, 0, 1, 2, 9, 8}, encoder.encode(first));
        // The buffer is reset, so nothing of the first message stays.
        EventMessage second = new EventMessage("s", "", -1L, 0L, new byte[0]);
        // An empty second string adds only its zero byte, -1 becomes eight 0xFF bytes, 0 becomes
        // eight zeros, and the empty payload adds nothing, for 19 bytes in total.
        assertArrayEquals(new byte[]{'s', 0, 0, -1, -1, -1, -1, -1, -1, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0},
                encoder.encode(second));
    }

    // Track 1 fails to load; loads logs loads, refresh and play (each client its own list).
    static SessionClient client() {
        // log is captured by the lambdas below, while loads exposes the same list to the tests.
        List<String> log = loads = Collections.synchronizedList(new ArrayList<>());
        timeline = new TimelineState() { public void refresh() { log.add("refresh"); } };
        // Each track's loader logs its id, encoding and uri, and the loader with id 1 then fails
        // with IOException "lost".
        ChannelFactory factory = (track, id) -> () -> {
            log.add(id + track.description.rtpMap.encoding + track.uri);
            if (id == 1) throw new IOException("lost");
        };
        var listener = new SessionListener();
        listener.mediaPeriod = new MediaPeriod(factory, new SessionListener(), new TimelineHolder(timeline), null);
        return new SessionClient(listener, Uri.parse("rtsp://h")) { public void play(long ms) { log.add("play" + ms); } };
    }

    static void setup(SessionClient client, String range, String... encodings) {
        Object[] media = new Object[encodings.length];
        for (int i = 0; i < media.length; i++) media[i] = new streaming.MediaDescription(new RtpMap(encodings[i]));
        // The range attribute is left out when range is null, and each encoding becomes one media
        // description.
        SessionDescription sdp = new SessionDescription(range == null ? Map.of() : Map.of("range", range), new collect.RegularList(media));
        new CodecBridge(client).setupTracks(new CodecBridge(0, sdp, new SessionTiming()));
    }

    @Test
    public void rtspSetup() throws InterruptedException {
        var client = client();
        setup(client, "npt=0-30.5", "H264", "x-unknown", "mpeg4-generic", "L8", "vp9", "AC3");
        var period = (MediaPeriod) client.listener.mediaPeriod;
        // Six encodings give five loaders. The ids count only the loaders created, so
        // mpeg4-generic, the third encoding, gets id 1.
        assertEquals(5, period.trackLoaders.size());
        for (Object track : period.trackLoaders) {
            // Shutting down and awaiting each loader's executor ensures every load has run before
            // loads is checked.
            var loader = ((TrackLoader) track).loader.executor;
            loader.shutdown();
            assertTrue(loader.awaitTermination(5, TimeUnit.SECONDS));
        }
        assertTrue(loads.containsAll(List.of("0H264rtsp://h", "1mpeg4-genericrtsp://h", "2L8rtsp://h", "refresh")));
        // npt=0-30.5 gives 30.5 s, which is 30_500_000 us.
        assertEquals(30_500_000, timeline.durationUs);
        assertTrue(timeline.isSeekable && !timeline.isLive && !timeline.isPlaceholder && client.sessionReady);
        // The IOException from loader 1 surfaces as the listener's error message.
        assertEquals("lost", period.loaderListener.errorMessage);
    }

    @Test
    public void rangesAndFailures() {
        setup(client(), null, "vp8");
        // With no range the duration is Long.MIN_VALUE + 1, and the timeline is live and not
        // seekable.
        assertEquals(-9223372036854775807L, timeline.durationUs);
        assertTrue(timeline.isLive && !timeline.isSeekable);
        // An open-ended range gives the same duration value.
        setup(client(), "npt=5-", "vp8");
        assertEquals(-9223372036854775807L, timeline.durationUs);
        setup(client(), "npt=now-1:04.1", "opus");
        // 1:04.1 is 64.1 s, which is 64_100_000 us.
        assertEquals(64_100_000, timeline.durationUs);
        // A malformed npt value and a non-npt range both fail with "SDP format error." and a
        // ParserException cause. A null range with only x-unknown fails with "No playable track."
        // and no cause. In every case no loader is made and nothing is logged.
        for (String range : new String[]{"npt=x-", "clock=0-", null}) {
            var client = client();
            setup(client, range, range == null ? "x-unknown" : "H264");
            var listener = client.listener;
            assertEquals(range == null ? "No playable track." : "SDP format error.", listener.errorMessage);
            assertTrue(range == null ? listener.errorCause == null : listener.errorCause instanceof media.ParserException);
            assertTrue(((MediaPeriod) listener.mediaPeriod).trackLoaders.isEmpty() && loads.isEmpty() && !client.sessionReady);
        }
    }

    @Test
    public void rtspResume() {
        var client = client();
        var session = new CodecBridge(client);
        // A fresh client is not in state 2, so resuming throws.
        assertThrows(IllegalStateException.class, session::resumeFromSeek);
        client.state = 2;
        client.seekPending = true;
        // With a seek pending, state returns to 1 and the flag is cleared without a play call.
        session.resumeFromSeek();
        assertTrue(client.state == 1 && !client.seekPending && loads.isEmpty());
        client.state = 2;
        client.pendingSeekPositionUs = 2_500_000;
        // With a pending position of 2_500_000 us and no seek pending, play gets 2500 ms.
        session.resumeFromSeek();
        assertEquals(List.of("play2500"), loads);
        // A second resume throws again.
        assertThrows(IllegalStateException.class, session::resumeFromSeek);
    }

    @Test
    public void manifestFilter() throws IOException {
        manifest.Manifest part = keys -> null;
        manifest.Manifest whole = keys -> keys.equals(List.of("a", "b")) ? part : null;
        parsing.Parser inner = (uri, reader) -> whole;
        // A non-empty key list returns the manifest filtered by those keys, while an empty or null
        // list returns the parsed manifest as is.
        assertSame(part, new CodecBridge(0, List.of("a", "b"), inner).parse(Uri.EMPTY, null));
        assertSame(whole, new CodecBridge(0, List.of(), inner).parse(Uri.EMPTY, null));
        assertSame(whole, new CodecBridge(0, null, inner).parse(Uri.EMPTY, null));
        parsing.Parser failing = (uri, reader) -> { throw new IOException(); };
        // A parser IOException propagates out of parse.
        assertThrows(IOException.class, () -> new CodecBridge(0, null, failing).parse(Uri.EMPTY, null));
    }

    @Test
    public void annotations() throws Exception {
        var bridge = new CodecBridge(0, null);
        Test last = getClass().getMethod("annotations").getAnnotation(Test.class);
        bridge.addAnnotation(getClass().getMethod("manifestFilter").getAnnotation(Test.class));
        bridge.addAnnotation(getClass().getAnnotation(RunWith.class));
        bridge.addAnnotation(last);
        Map map = (Map) bridge.secondary;
        // Entries are keyed by annotation type, so the later Test annotation replaces the earlier
        // one, leaving two entries.
        assertTrue(map.size() == 2 && map.get(Test.class) == last);
    }

    static EventStore store() {
        var store = new EventStore(RuntimeEnvironment.getApplication(), new eventstore.StoreConfig(3));
        var db = store.getWritableDatabase();
        // Context 1 owns events 10, 11, 13 and 14, and context 2 owns event 12. Only event 11 has
        // an encoding and a code, event 11 has metadata a and b, and event 12 has metadata c.
        db.execSQL("INSERT INTO transport_contexts VALUES (1,'cct',0),(2,'cct',1)");
        db.execSQL("INSERT INTO events VALUES (10,1,'t',100,5,NULL,X'0102',NULL,1),(11,1,'t',200,6,'json',X'03',7,1),"
                + "(12,2,'u',300,7,NULL,X'',NULL,1),(13,1,'t',400,8,NULL,X'04',NULL,1),(14,1,'t',500,9,NULL,X'05',NULL,1)");
        db.execSQL("INSERT INTO event_metadata VALUES (1,11,'a','1'),(2,11,'b','2'),(3,12,'c','3')");
        return store;
    }

    @Test
    public void eventStoreBatch() {
        var store = store();
        List<PersistedEvent> batch = (List) store.inTransaction(new CodecBridge(store, new TransportContext("cct", 0), 17, false));
        // Only three of the four events in context 1 come back, in id order, so 14 is left out.
        assertTrue(batch.size() == 3 && batch.get(2).id == 13);
        transport.EventInternal plain = batch.get(0).event, tagged = batch.get(1).event;
        // An event with no encoding gets the store's default, and one with no metadata rows gets
        // an empty map.
        assertTrue(plain.metadata.isEmpty() && plain.code == null && plain.encoding == EventStore.DEFAULT_ENCODING);
        assertArrayEquals(new byte[]{1, 2}, plain.payload);
        assertEquals(Map.of("a", "1", "b", "2"), tagged.metadata);
        assertEquals(List.of("json", 200L, 7), List.of(tagged.encoding.name, tagged.eventMillis, tagged.code));
        // A context with no matching row gives an empty list.
        assertEquals(List.of(), store.inTransaction(new CodecBridge(store, new TransportContext("cct", 9), 17, false)));
    }

    @Test
    public void collectEvents() {
        var settings = new platform.UiSettings(null, null, null, null, null, null, null);
        settings.store = store();
        List<PersistedEvent> events = (List) new CodecBridge(settings, new TransportContext("cct", 1), 0, false).collectEvents();
        // Context ("cct", 1) matches only event 12, along with its single metadata row.
        assertTrue(events.size() == 1 && events.get(0).event.metadata.equals(Map.of("c", "3")));
    }
}
