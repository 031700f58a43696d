/*
 * Runs one of many small deferred actions as a Runnable: kind picks the action, and target is the
 * object it acts on, with a type that depends on kind. run() casts target to the type its kind
 * expects, so a kind and target that don't match fail with ClassCastException only when the task
 * runs. The actions include delivering player messages and analytics events, pause and stop
 * lifecycle dispatch, draining a serial executor, audio session setup, building emoji metadata
 * from a fetched font, countdown completion, executor shutdown and registry cleanup. Any
 * throwable, checked or not, leaves run() unchanged through sneakyThrow.
 */
package app.dispatch;

import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Trace;

import analytics.AnalyticsCollector;
import analytics.AnalyticsEvent;
import analytics.ListenerEvent;
import audio.AudioSessionState;
import bridge.BridgeHost;
import capture.CaptureController;
import capture.CaptureSession;
import capture.CaptureTarget;
import channel.ChannelTask;
import common.HandlerWrapper;
import common.ListenerSet;
import common.Logger;
import common.SessionIdUpdate;
import emoji.FontHelper;
import emoji.FontLoader;
import engine.EngineBinding;
import executor.SerialExecutor;
import fonts.FontInfo;
import holder.ScopedHolder;
import holder.ScopedView;
import media.AudioManagers;
import monitor.RendererState;
import monitor.StallMonitor;
import pipeline.FrameProcessor;
import player.PlaybackFailure;
import player.PlayerController;
import player.PlayerInternals;
import player.PlayerMessage;
import plugin.PluginHost;
import refresh.RefreshTask;
import registry.Entry;
import registry.EntryKey;
import registry.Registry;
import render.RenderLoop;
import scanner.ScannerController;
import scope.Scopes;
import shared.TargetMap;
import state.DispatchState;
import support.BufferMapper;
import support.CleanupTask;
import support.LoadCallback;
import support.MetadataParser;
import support.TraceLabels;
import tasks.CountdownTask;
import typeface.TypefaceSupport;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import io.flutter.embedding.engine.FlutterJNI;

import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskDispatcher implements Runnable {
    // Selects which action run() performs on the target.
    public final int kind;
    /**
     * Its runtime type must match what run() expects for kind.
     */
    public final Object target;

    /**
     * player is not stored; kind 7 delivers the message.
     */
    public TaskDispatcher(PlayerController player, PlayerMessage message) {
        this.kind = 7;
        this.target = message;
    }

    /**
     * variant is unused; kind 6 sends an analytics event from the player's collector.
     */
    public TaskDispatcher(PlayerController player, int variant) {
        this.kind = 6;
        this.target = player;
    }

    public TaskDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Decrements remaining under the task lock. Above zero it returns, at exactly zero it
     * completes the task, and below zero it records an IllegalStateException as the failure: 2
     * becomes 1 and returns, 1 becomes 0 and completes, 0 becomes -1 and fails. A cancelled task
     * is left untouched.
     */
    private final void countDown() {
        CountdownTask task = (CountdownTask) this.target;
        synchronized (task.lock) {
            if (!task.cancelled) {
                long remaining = task.remaining -= 1;
                if (remaining > 0) {
                    return;
                }
                if (remaining < 0) {
                    IllegalStateException illegalStateException = new IllegalStateException();
                    // Taking the same lock again is allowed because Java monitors are reentrant.
                    synchronized (task.lock) {
                        task.failure = illegalStateException;
                    }
                    return;
                } else {
                    task.complete();
                }
            }
        }
    }

    /**
     * Fetches the font, builds a typeface and emoji metadata from it, then reports to the loader's
     * callback. Any failure along the way goes to onFailed instead, and cleanUp runs after either
     * path.
     */
    private final void loadFontsAndNotify() {
        FontLoader loader = (FontLoader) this.target;
        synchronized (loader.lock) {
            // Returns without fetching if no callback is registered. The callback is read again
            // under the lock before notifying, since it may be cleared in between.
            if (loader.callback == null) {
                return;
            }
        }
        try {
            FontInfo fontInfo = loader.fetchFonts();
            int resultCode = fontInfo.resultCode;
            if (resultCode == 2) {
                synchronized (loader.lock) {
                }
            }
            // Any code other than 0 becomes a RuntimeException that carries the code, such as
            // "fetchFonts result is not OK. (1)", and the outer catch passes it to onFailed.
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            EmojiMetadata metadata;
            try {
                // Each beginSection is paired with an endSection on both the normal path and the
                // exception path, since trace sections nest and must close in order.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                FontHelper helper = loader.helper;
                Context context = loader.context;
                helper.getClass();
                FontInfo[] fontInfos = new FontInfo[]{fontInfo};
                Trace.beginSection(TraceLabels.label("TypefaceCompat.createFromFontInfo"));
                Typeface typeface;
                try {
                    // The typeface is built from a one-element array that holds only the fetched
                    // font.
                    typeface = TypefaceSupport.builder.create(context, fontInfos, 0);
                } catch (Throwable createError) {
                    Trace.endSection();
                    throw createError;
                }
                Trace.endSection();
                // The font file is memory-mapped from its URI for metadata parsing; a null buffer
                // or a null typeface ends in "Unable to open file."
                MappedByteBuffer buffer = BufferMapper.map(loader.context, fontInfo.uri);
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadata = new EmojiMetadata(typeface, MetadataParser.parse(buffer));
                } catch (Throwable metadataError) {
                    Trace.endSection();
                    throw metadataError;
                }
                Trace.endSection();
            } catch (Throwable buildError) {
                Trace.endSection();
                throw buildError;
            }
            Trace.endSection();
            // The callback is read and called under the lock, so onLoaded runs while the lock is
            // held.
            synchronized (loader.lock) {
                LoadCallback callback = loader.callback;
                if (callback != null) {
                    callback.onLoaded(metadata);
                }
            }
            loader.cleanUp();
        } catch (Throwable error) {
            synchronized (loader.lock) {
                LoadCallback callback = loader.callback;
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
            loader.cleanUp();
        }
    }

    @Override
    public final void run() {
        // The whole switch is wrapped so that checked exceptions, such as InterruptedException
        // from awaitTermination, can leave run().
        try {
            switch (this.kind) {
                case 0:
                    Runnable r = (Runnable) this.target;
                    // A negative value raises the current thread's priority on Android; nothing
                    // here restores it after r finishes.
                    android.os.Process.setThreadPriority(-3);
                    r.run();
                    return;
                case 1:
                    UpdateCoordinator coordinator = (UpdateCoordinator) this.target;
                    // The scheduled marker is cleared and the pending update is taken under one
                    // lock, so each pending update is applied at most once.
                    synchronized (coordinator.lock) {
                        coordinator.scheduledTask = null;
                        PendingUpdate pending = coordinator.pendingUpdate;
                        if (pending != null) {
                            coordinator.pendingUpdate = null;
                            coordinator.applyUpdate(pending);
                        }
                    }
                    return;
                case 2:
                    ((DeferredAction) this.target).perform();
                    return;
                case 3:
                    ProcessLifecycleOwner owner = (ProcessLifecycleOwner) this.target;
                    LifecycleRegistry lifecycleRegistry = owner.registry;
                    // ON_PAUSE is sent only when the resumed counter is zero. ON_STOP is sent only
                    // when the started counter is zero and a pause was already sent, so stop never
                    // comes before pause.
                    if (owner.resumedCounter == 0) {
                        owner.pauseSent = true;
                        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                    }
                    if (owner.startedCounter == 0 && owner.pauseSent) {
                        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                        owner.stopSent = true;
                        return;
                    }
                    return;
                case 4:
                    SerialExecutor serialExecutor = (SerialExecutor) this.target;
                    Executor executor = serialExecutor.executor;
                    ConcurrentLinkedQueue queue = serialExecutor.queue;
                    AtomicBoolean running = serialExecutor.running;
                    // compareAndSet lets only one drain run at a time; a call that finds running
                    // already true returns at once.
                    if (running.compareAndSet(false, true)) {
                        try {
                            // Each submission runs at most one queued task.
                            Runnable runnable = (Runnable) queue.poll();
                            if (runnable != null) {
                                runnable.run();
                                return;
                            }
                            return;
                        } finally {
                            running.set(false);
                            if (!queue.isEmpty()) {
                                executor.execute(new TaskDispatcher(4, serialExecutor));
                            }
                        }
                    }
                    return;
                case 5:
                    PlayerInternals internals = (PlayerInternals) this.target;
                    AudioSessionState sessionState = internals.audioSession;
                    Context context = internals.context;
                    int sessionId = AudioManagers.get(context).generateAudioSessionId();
                    // An error is stored as 0.
                    if (sessionId == AudioManager.ERROR) {
                        sessionId = 0;
                    }
                    // The session id is stored before the update is built and posted.
                    sessionState.sessionId = sessionId;
                    SessionIdUpdate update = new SessionIdUpdate(sessionState, sessionId, 0);
                    HandlerWrapper handlerWrapper = (HandlerWrapper) sessionState.handler;
                    // The update is posted only while the handler's looper thread is alive;
                    // otherwise it is dropped with no error.
                    if (handlerWrapper.handler.getLooper().getThread().isAlive()) {
                        handlerWrapper.post(update);
                        return;
                    }
                    return;
                case 6:
                    AnalyticsCollector collector = ((PlayerController) this.target).analyticsCollector;
                    collector.sendEvent(collector.currentEventTime(), 1034, new AnalyticsEvent(7));
                    return;
                case 7:
                    PlayerMessage message = (PlayerMessage) this.target;
                    try {
                        synchronized (message) {
                        }
                        try {
                            message.target.handleMessage(message.type, message.payload);
                        } finally {
                            // markProcessed runs in finally, so the message is marked processed
                            // even when handleMessage throws.
                            message.markProcessed(true);
                        }
                        return;
                    } catch (PlaybackFailure e) {
                        Logger.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                        throw new RuntimeException(e);
                    }
                case 8:
                    AnalyticsCollector analyticsCollector = (AnalyticsCollector) this.target;
                    analyticsCollector.sendEvent(analyticsCollector.currentEventTime(), 1028, new AnalyticsEvent(15));
                    // Listeners are released only after the last event is sent, so that event
                    // still reaches them.
                    analyticsCollector.listeners.release();
                    return;
                case 9:
                    ((RefreshTask) this.target).execute();
                    return;
                case 10:
                    ((ListenerSet) this.target).sendEvent(-1, new ListenerEvent(11));
                    return;
                case 11:
                    StallMonitor stallMonitor = (StallMonitor) this.target;
                    // Once elapsed reaches 300000 or more, the renderer state is flagged for reset
                    // and the count restarts at zero; at 299999 nothing changes.
                    if (stallMonitor.elapsed >= 300000) {
                        ((RendererState) stallMonitor.owner.state).resetPending = true;
                        stallMonitor.elapsed = 0L;
                        return;
                    }
                    return;
                case 12:
                    ((FlutterJNI) ((EngineBinding) this.target).loader.jni).prefetchDefaultFontManager();
                    return;
                case 13:
                    ((io.flutter.plugin.platform.p_2) this.target).d(false);
                    return;
                case 14:
                    ((CleanupTask) this.target).cleanUp();
                    return;
                case 15:
                    countDown();
                    return;
                case 16:
                    loadFontsAndNotify();
                    return;
                case 17:
                    ((CaptureSession) this.target).close();
                    return;
                case 18:
                    CaptureController captureController = (CaptureController) this.target;
                    // The stop flag is set before process() so that this call already sees the
                    // stop request.
                    captureController.stopRequested = true;
                    captureController.process();
                    return;
                case 19:
                    TargetMap targets = (TargetMap) ((PluginHost) this.target).targets;
                    // A null target map means there is nothing to release.
                    if (targets != null) {
                        for (CaptureTarget captureTarget : (Collection<CaptureTarget>) targets.values()) {
                            captureTarget.release();
                        }
                        return;
                    }
                    return;
                case 20:
                    FrameProcessor frameProcessor = (FrameProcessor) this.target;
                    frameProcessor.stopRequested = true;
                    frameProcessor.process();
                    return;
                case 21:
                    TargetMap bridgeTargets = (TargetMap) ((BridgeHost) this.target).targets;
                    if (bridgeTargets != null) {
                        for (CaptureTarget bridgeTarget : (Collection<CaptureTarget>) bridgeTargets.values()) {
                            bridgeTarget.release();
                        }
                        return;
                    }
                    return;
                case 22:
                    ((RenderLoop) this.target).step();
                    return;
                case 23:
                    DispatchState dispatchState = (DispatchState) this.target;
                    // Dispatches only when work is pending and no dispatch is in progress. pending
                    // is cleared and running set before dispatch(), so a nested run sees running
                    // and does nothing.
                    if (!dispatchState.running && dispatchState.pending) {
                        dispatchState.pending = false;
                        dispatchState.running = true;
                        dispatchState.dispatch();
                        return;
                    }
                    return;
                case 24:
                    Scopes.cancel(((ScopedView) this.target).scope);
                    return;
                case 25:
                    Scopes.cancel(((ScopedHolder) this.target).scope);
                    return;
                case 26:
                    ((ChannelTask) this.target).execute();
                    return;
                case 27:
                    // Every executor gets shutdownNow first and is then awaited for up to one
                    // second each, so their shutdowns overlap; with three executors the total wait
                    // is at most about three seconds.
                    Iterator it = ((ArrayList) this.target).iterator();
                    while (it.hasNext()) {
                        ((ExecutorService) it.next()).shutdownNow();
                    }
                    Iterator it2 = ((ArrayList) this.target).iterator();
                    while (it2.hasNext()) {
                        ((ExecutorService) it2.next()).awaitTermination(1, TimeUnit.SECONDS);
                    }
                    return;
                case 28:
                    ExecutorService executorService = (ExecutorService) this.target;
                    // Waits up to one second and ignores the boolean result, so run() returns even
                    // if tasks are still running.
                    executorService.shutdownNow();
                    executorService.awaitTermination(1L, TimeUnit.SECONDS);
                    return;
                // Any kind above 28 or below 0 treats target as a ScannerController.
                default:
                    ScannerController scanner = (ScannerController) this.target;
                    // Nothing happens unless a session exists.
                    if (scanner.session != null) {
                        scanner.stop();
                        Registry entryRegistry = (Registry) scanner.registry;
                        Set selected = (HashSet) scanner.selected;
                        synchronized (entryRegistry.lock) {
                            // With no selection every registered key is removed; otherwise only
                            // the selected keys. containsKey skips any key that is no longer
                            // registered.
                            for (Iterator iterator = (selected == null ? entryRegistry.entries.keySet() : selected).iterator(); iterator.hasNext();) {
                                EntryKey key = (EntryKey) iterator.next();
                                if (entryRegistry.entries.containsKey(key)) {
                                    entryRegistry.remove((Entry) entryRegistry.entries.get(key));
                                }
                            }
                        }
                        return;
                    }
                    return;
            }
        } catch (Throwable error) {
            // The caught throwable is rethrown as is, not wrapped.
            throw sneakyThrow(error);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast erases to Throwable, so checked exceptions pass through without a throws
        // clause.
        throw (T) thrown;
    }
}
