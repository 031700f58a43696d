/*
 * Runs TaskDispatcher against many collaborators and checks what each dispatch kind does to them.
 * The static run helper builds a dispatcher from a kind code and a target and runs it once on the
 * test thread. Most tests record outcomes in the shared got list and then assert its order and
 * contents. Some tests use the dispatcher's (target, argument) constructor in place of a kind
 * code.
 */
package app.dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import analytics.*;
import android.content.Context;
import android.net.Uri;
import android.os.*;
import android.os.Process;
import androidx.lifecycle.*;
import audio.AudioSessionState;
import capture.*;
import common.*;
import emoji.*;
import engine.EngineBinding;
import executor.SerialExecutor;
import holder.*;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.platform.p_2;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import monitor.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTrace;
import player.*;
import playback.PlayerListener;
import registry.*;
import scanner.ScannerController;
import shared.TargetMap;
import support.*;
import tasks.CountdownTask;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {
    /**
     * Shared outcome log that lambdas, listeners and callbacks append to; several tests assert on
     * its indices, so the order of additions matters.
     */
    final List<Object> got = new ArrayList<>();
    final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Runs synchronously, so anything the dispatch throws reaches the caller, as the assertThrows
     * and catch blocks below rely on.
     */
    static void run(int kind, Object target) {
        new TaskDispatcher(kind, target).run();
    }

    @Test
    public void executors() throws Exception {
        // The first entry, -3, shows kind 0 lowered the calling thread's priority before running
        // the Runnable.
        run(0, (Runnable) () -> got.add(Process.getThreadPriority(Process.myTid())));
        SerialExecutor se = new SerialExecutor(got::add);
        se.queue.add((Runnable) () -> got.add("a"));
        se.queue.add((Runnable) () -> got.add("b"));
        // Records "a" and hands the executor a continuation, which lands at index 2 after -3 and
        // "a"; running it by hand adds "b".
        run(4, se);
        ((Runnable) got.remove(2)).run();
        se.queue.add((Runnable) () -> got.add("c"));
        se.running.set(true);
        // With running already set, the dispatch records nothing, so "c" stays queued and the next
        // assertion holds.
        run(4, se);
        assertEquals(List.of(-3, "a", "b"), got);
        ExecutorService a = Executors.newSingleThreadExecutor(), b = Executors.newCachedThreadPool();
        CountDownLatch l = new CountDownLatch(1);
        a.submit(() -> l.await(9, TimeUnit.SECONDS));
        b.submit(() -> l.await(9, TimeUnit.SECONDS));
        // Both executors end up terminated even though their tasks wait on a latch that is never
        // counted down.
        run(27, new ArrayList<>(List.of(a, b)));
        assertTrue(a.isTerminated() && b.isTerminated());
        // A wait cut short leaves run() as the checked InterruptedException.
        Semaphore s = new Semaphore(0);
        ExecutorService c = Executors.newSingleThreadExecutor();
        // acquireUninterruptibly keeps the executor busy until the semaphore is released, whatever
        // interrupts it receives.
        c.execute(s::acquireUninterruptibly);
        while (!s.hasQueuedThreads()) Thread.yield();
        // Sets the test thread's interrupt flag so that kind 28's termination wait is cut short.
        Thread.currentThread().interrupt();
        assertThrows(InterruptedException.class, () -> run(28, c));
        s.release();
        // Once the task is released, the same kind completes and leaves the executor terminated.
        run(28, c);
        assertTrue(c.isTerminated());
    }

    @Test
    public void delegation() {
        int[] n = {0};
        // Kinds 2, 9, 14, 17, 22 and 26 each invoke their target's single method once, giving a
        // count of 6.
        run(2, (DeferredAction) () -> n[0]++);
        run(9, (refresh.RefreshTask) () -> n[0]++);
        run(14, (CleanupTask) () -> n[0]++);
        run(17, (CaptureSession) () -> n[0]++);
        run(22, (render.RenderLoop) () -> n[0]++);
        run(26, (channel.ChannelTask) () -> n[0]++);
        assertEquals(6, n[0]);
        EngineBinding e = new EngineBinding();
        FlutterJNI jni = new FlutterJNI();
        e.loader.jni = jni;
        run(12, e);
        p_2 p = new p_2();
        p.flag = true;
        // Kind 12 calls the font-manager prefetch on the loader's JNI object; kind 13 clears p's
        // flag.
        run(13, p);
        assertTrue(jni.fontManagerPrefetched && !p.flag);
        ScopedView v = new ScopedView();
        ScopedHolder h = new ScopedHolder();
        v.scope = new FutureTask<>(() -> 1);
        h.scope = new CompletableFuture<>();
        run(24, v);
        run(25, h);
        // Kinds 24 and 25 cancel the future held in the scope field.
        assertTrue(((Future) v.scope).isCancelled() && ((Future) h.scope).isCancelled());
    }

    @Test
    public void coalescedUpdate() {
        UpdateCoordinator c = new UpdateCoordinator() {
            public void applyUpdate(PendingUpdate u) { got.add(u); }
        };
        PendingUpdate p = new PendingUpdate(), q = new PendingUpdate();
        c.pendingUpdate = p;
        c.scheduledTask = new TaskDispatcher(1, c);
        ((Runnable) c.scheduledTask).run();
        run(1, c);
        c.pendingUpdate = q;
        // With q pending and no scheduled task, q is applied, so each update is applied exactly
        // once.
        run(1, c);
        assertEquals(List.of(p, q), got);
        assertNull(c.scheduledTask);
        assertNull(c.pendingUpdate);
    }

    @Test
    public void processLifecycle() {
        ProcessLifecycleOwner o = new ProcessLifecycleOwner();
        o.resumedCounter = 1;
        run(3, o);
        o.resumedCounter = 0;
        o.startedCounter = 1;
        run(3, o);
        // With resumedCounter 0 and startedCounter 1, a pause has been sent but not a stop.
        assertTrue(o.pauseSent && !o.stopSent);
        o.startedCounter = 0;
        run(3, o);
        assertEquals(List.of(Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP), o.registry.events);
        assertTrue(o.stopSent);
    }

    @Test
    public void player() throws Exception {
        PlayerInternals pi = new PlayerInternals();
        pi.context = ctx;
        pi.audioSession = new AudioSessionState();
        pi.audioSession.handler = new HandlerWrapper(new Handler(Looper.getMainLooper()));
        run(5, pi);
        int id = pi.audioSession.sessionId;
        run(5, pi);
        // The second dispatch changes the id at once and posts work to the main looper.
        assertNotEquals(id, (int) pi.audioSession.sessionId);
        pi.audioSession.sessionId = null;
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the looper runs the posted update, which sets id + 1 even after the field was
        // nulled.
        assertEquals(id + 1, (int) pi.audioSession.sessionId);
        HandlerThread ht = new HandlerThread("h");
        ht.start();
        pi.audioSession.handler = new HandlerWrapper(new Handler(ht.getLooper()));
        ht.quit();
        ht.join();
        run(5, pi);
        // With the handler's thread already quit, kind 5 still advances the id to id + 2. The
        // empty MessageQueue log shows nothing was posted to the dead looper, which Android would
        // report under that tag.
        assertEquals(id + 2, (int) pi.audioSession.sessionId);
        assertTrue(ShadowLog.getLogsForTag("MessageQueue").isEmpty());

        PlayerController pc = new PlayerController();
        AnalyticsCollector ac = pc.analyticsCollector = new AnalyticsCollector(() -> 5L);
        ac.listeners.add((AnalyticsListener) got::add);
        new TaskDispatcher(pc, 0).run();
        run(8, ac);
        ac.sendEvent(6L, 1, new AnalyticsEvent(1));
        // The listeners receive 7 and 15, and eventTimes maps 1028 to the clock's fixed value of
        // 5.
        assertEquals(List.of(7, 15), got);
        assertEquals(5L, ac.eventTimes.get(1028));

        PlaybackFailure f = new PlaybackFailure(1, null, 0);
        // Covers a handler that returns normally, one that throws a plain runtime exception and
        // one that throws a PlaybackFailure.
        for (Exception x : new Exception[]{null, new IllegalStateException(), f}) {
            PlayerMessage m = new PlayerMessage((t, o) -> {
                got.add(o);
                if (x instanceof PlaybackFailure) throw f;
                if (x != null) throw (RuntimeException) x;
            }, 3, "p");
            try {
                new TaskDispatcher(pc, m).run();
            } catch (RuntimeException e) {
                // A plain RuntimeException comes through as is, while a PlaybackFailure arrives as
                // the cause of the exception thrown.
                assertSame(x, x == f ? e.getCause() : e);
            }
            // The message is marked processed and delivered whether or not its handler threw.
            assertTrue(m.processed && m.delivered);
        }
        assertEquals(5, got.size());

        ListenerSet ls = new ListenerSet();
        ls.add(new PlayerListener() {
            public void onError(PlaybackFailure e) {}
            public void onEvents() {}
            public void onEvent(int k) { got.add(k); }
        });
        run(10, ls);
        // Kind 10 calls onEvent with 11 on each listener; index 5 follows 7, 15 and the three
        // message payloads.
        assertEquals(11, got.get(5));

        StallMonitor sm = new StallMonitor();
        RendererState rs = new RendererState();
        sm.owner.state = rs;
        sm.elapsed = 299999;
        run(11, sm);
        assertFalse(rs.resetPending);
        sm.elapsed = 300000;
        // Worked threshold: elapsed 299999 leaves the renderer alone, while 300000 sets
        // resetPending and zeroes elapsed.
        run(11, sm);
        assertTrue(rs.resetPending && sm.elapsed == 0);
    }

    @Test
    public void countdown() {
        CountdownTask t = new CountdownTask(2), c = new CountdownTask(1);
        run(15, t);
        assertFalse(t.completed);
        run(15, t);
        assertTrue(t.completed && t.failure == null);
        // A third run on a finished countdown records an IllegalStateException in failure instead
        // of throwing.
        run(15, t);
        assertTrue(t.failure instanceof IllegalStateException);
        c.cancelled = true;
        run(15, c);
        // A cancelled task is not decremented, so remaining stays at 1.
        assertEquals(1, c.remaining);
    }

    /**
     * Writes a 60-byte font file with one meta table whose record uses the given tag, then loads
     * it from the path plus suffix with the given result code. It returns the first outcome
     * logged, either metadata or a failure message.
     */
    Object load(String tag, String suffix, int code) throws Exception {
        File f = new File(ctx.getCacheDir(), "font.ttf");
        // The meta table starts at byte 28, and the record's offset 28 and length 4 land on "DATA"
        // at bytes 56 to 59.
        Files.write(f.toPath(), ByteBuffer.allocate(60).putInt(0x10000).putInt(0x10000).putInt(0).put("meta".getBytes())
                .putInt(0).putInt(28).putInt(32).putInt(1).putLong(0).putInt(1).put(tag.getBytes()).putInt(28).putInt(4)
                .put("DATA".getBytes()).array());
        FontLoader l = new FontLoader(ctx, new FontHelper(), Uri.fromFile(new File(f + suffix)), new LoadCallback() {
            public void onLoaded(EmojiMetadata m) { got.add(m); }
            public void onFailed(Throwable t) { got.add(t.getMessage()); }
        });
        l.resultCode = code;
        run(16, l);
        // The loader drops its callback and closes every trace section it opened, whatever the
        // outcome.
        assertNull(l.callback);
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
        return got.remove(0);
    }

    @Test
    public void emojiFont() throws Exception {
        EmojiMetadata m = (EmojiMetadata) load("Emji", "", 0);
        assertNotNull(m.typeface);
        assertEquals(ByteBuffer.wrap("DATA".getBytes()), m.metadata);
        assertEquals("Unable to open file.", load("Emji", "x", 0));
        assertEquals("fetchFonts result is not OK. (1)", load("Emji", "", 1));
        // Only a record tagged "Emji" yields metadata; any other tag produces this failure
        // message.
        assertEquals("Cannot read emoji metadata.", load("Emjx", "", 0));
        // A loader with no helper, URI or callback logs nothing.
        run(16, new FontLoader(ctx, null, null, null));
        assertTrue(got.isEmpty());
    }

    @Test
    public void captureTeardown() {
        CaptureController cc = new CaptureController() {
            public void process() { got.add(stopRequested); }
        };
        // Kinds 18 and 20 set stopRequested before calling process, so each logs true.
        run(18, cc);
        run(20, new pipeline.FrameProcessor() {
            public void process() { got.add(stopRequested); }
        });
        TargetMap tm = new TargetMap();
        tm.put(1, (CaptureTarget) () -> got.add(1));
        tm.put(2, (CaptureTarget) () -> got.add(2));
        plugin.PluginHost ph = new plugin.PluginHost();
        bridge.BridgeHost bh = new bridge.BridgeHost();
        run(19, ph);
        ph.targets = bh.targets = tm;
        // With targets null the first dispatch logs nothing; once the map is shared, kinds 19 and
        // 21 each call every target.
        run(19, ph);
        run(21, bh);
        state.DispatchState ds = new state.DispatchState() {
            public void dispatch() { got.add("d"); }
        };
        ds.pending = true;
        run(23, ds);
        // The second dispatch logs no second "d", since pending was cleared and running set by the
        // first.
        run(23, ds);
        assertEquals(List.of(true, true, 1, 2, 1, 2, "d"), got);
        assertTrue(ds.running && !ds.pending);

        ScannerController sc = new ScannerController();
        Registry r = new Registry();
        sc.registry = r;
        EntryKey k = new EntryKey(), j = new EntryKey();
        r.entries.put(k, new Entry());
        r.entries.put(j, new Entry());
        r.entries.put(new EntryKey(), new Entry());
        sc.selected = new HashSet<>(List.of(k, new EntryKey()));
        // With no session, the selected keys are left in place.
        run(-1, sc);
        assertEquals(3, r.entries.size());
        sc.session = 1;
        // With a session, only selected keys present in the registry are removed, and session is
        // cleared.
        run(-1, sc);
        assertTrue(sc.session == null && r.entries.size() == 2 && !r.entries.containsKey(k));
        sc.session = 1;
        sc.selected = null;
        // Kind 99 reaches the same scanner path; with selected null, every entry is removed.
        run(99, sc);
        assertTrue(r.entries.isEmpty());
    }
}
