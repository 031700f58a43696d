/*
 * Packs many unrelated roles into one class. The int kind, fixed at construction, picks the role,
 * and primary and secondary hold that role's objects, so each role method casts them to the types
 * its role expects. Roles include platform method and message channel handlers, a MediaCodec
 * adapter, camera stream-spec resolution, zoom control, an event-message encoder, session track
 * setup, an event-store query function and surface-processor callbacks. dispatchMessage decodes an
 * incoming binary message and passes a kind-8 reply bridge to the handler, whose onReply encodes
 * the answer. A constructor must have set primary and secondary for the role before any of that
 * role's methods run.
 */
package app.bridge;

import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.SessionConfiguration;
import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.util.Pair;
import android.util.Range;
import android.util.Size;
import android.view.KeyEvent;
import android.view.Surface;

import androidx.camera.core.internal.compat.quirk.ImageCaptureFailedForSpecificCombinationQuirk;
import androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk;

import camera.FeatureSettings;
import camera.SupportedSurfaceCombination;

import cameraconfig.CaptureKind;
import cameraconfig.ConfigValue;
import cameraconfig.Options;
import cameraconfig.ReadableConfig;
import cameraconfig.ResolvedSpecs;
import cameraconfig.SurfaceConfig;
import cameraconfig.UseCaseConfig;

import collect.RegularList;

import common.DynamicRange;
import common.StateHolder;
import common.UseCase;

import extractor.SeekMap;
import extractor.TrackOutput;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;

import keyboard.KeyResponder;
import keyboard.KeyStateResponder;
import keyboard.KeyboardState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import platform.UiSettings;

import session.CaptureSession;
import session.DisplayInfo;
import session.Priority;
import session.RequestProcessor;

import streaming.SessionDescription;
import streaming.TimeRange;

import util.CallbackRouter;
import util.Checks;
import util.MimeTypes;
import util.StabilizationUtils;
import util.StateChecks;
import util.StateFlows;
import util.TargetNames;

import video.SampleTrack;

/**
 * Multi-purpose bridge object; {@code kind} selects which role an instance plays and
 * {@code primary} / {@code secondary} hold the role's state.
 */
public final class CodecBridge implements channel.MethodCallHandler, channel.MessageHandler, channel.Reply, zoom.ZoomControl, codec.CodecAdapter, sync.CriticalSection, eventstore.StoreFunction, parsing.Parser, extractor.ExtractorOutput, futures.ResultCallback {
    /**
     * Static, so one KeyboardState is shared by every instance, whatever its kind.
     */
    public static KeyboardState sharedState;
    /**
     * Final after construction; the messenger constructor, dispatchMessage and onReply switch on
     * it, and each other constructor sets its own fixed value.
     */
    public final int kind;
    /**
     * Role-specific object, e.g. the MediaCodec for the codec adapter, the MethodChannel for
     * channel roles, or the reply target in a kind-8 reply bridge.
     */
    public Object primary;
    /**
     * Second role-specific object, e.g. the CombinationRegistry for stream-spec resolution, the
     * DataOutputStream for encode, or the originating bridge in a kind-8 reply bridge.
     */
    public Object secondary;

    /**
     * Opens a method channel on the messenger and keeps it in primary; secondary stays null. Kind
     * 2 uses "flutter/platform" with the JSON codec, 3 "flutter/platform_views_2" and 4
     * "flutter/platform_views" with the standard codec, 7 "flutter/textinput" with JSON, and any
     * other kind "flutter/localization" with JSON. Each case registers a CallbackRouter wrapping
     * this instance as the handler, so incoming calls reach this bridge through the router. The
     * router number differs per case.
     */
    public CodecBridge(messaging.BinaryMessenger messenger, int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                {
                    CallbackRouter router = new CallbackRouter(13, this);
                    channel.MethodChannel methodChannel = new channel.MethodChannel(messenger, "flutter/platform", channel.JsonMethodCodec.INSTANCE);
                    primary = methodChannel;
                    methodChannel.setMethodCallHandler(router);
                    return;
                }
            case 3:
                {
                    CallbackRouter router = new CallbackRouter(15, this);
                    channel.MethodChannel methodChannel = new channel.MethodChannel(messenger, "flutter/platform_views_2", channel.StandardMethodCodec.INSTANCE);
                    primary = methodChannel;
                    methodChannel.setMethodCallHandler(router);
                    return;
                }
            case 4:
                {
                    CallbackRouter router = new CallbackRouter(14, this);
                    channel.MethodChannel methodChannel = new channel.MethodChannel(messenger, "flutter/platform_views", channel.StandardMethodCodec.INSTANCE);
                    primary = methodChannel;
                    methodChannel.setMethodCallHandler(router);
                    return;
                }
            case 7:
                {
                    CallbackRouter router = new CallbackRouter(24, this);
                    channel.MethodChannel methodChannel = new channel.MethodChannel(messenger, "flutter/textinput", channel.JsonMethodCodec.INSTANCE);
                    primary = methodChannel;
                    methodChannel.setMethodCallHandler(router);
                    return;
                }
            default:
                {
                    CallbackRouter router = new CallbackRouter(10, this);
                    channel.MethodChannel methodChannel = new channel.MethodChannel(messenger, "flutter/localization", channel.JsonMethodCodec.INSTANCE);
                    primary = methodChannel;
                    methodChannel.setMethodCallHandler(router);
                    return;
                }
        }
    }

    /**
     * Maps each array string through OverlayKind.fromValue: ordinal 0 adds TOP_OVERLAYS, ordinal 1
     * adds BOTTOM_OVERLAYS, and any other ordinal adds nothing. Input order and repeats are kept,
     * so two strings that both map to ordinal 0 give two TOP_OVERLAYS entries. Any JSONException
     * from the array or NoSuchFieldException from fromValue propagates. The bridge argument is not
     * read.
     */
    public static ArrayList parseOverlays(CodecBridge bridge, JSONArray array) throws NoSuchFieldException, JSONException {
        ArrayList overlays = new ArrayList<>();
        for (int index = 0; index < array.length(); index++) {
            int ordinal = OverlayKind.fromValue(array.getString(index)).ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    overlays.add(OverlayKind.BOTTOM_OVERLAYS);
                }
            } else {
                overlays.add(OverlayKind.TOP_OVERLAYS);
            }
        }
        return overlays;
    }

    /**
     * Reads seven optional keys. org.json's isNull is true for both a missing key and an explicit
     * JSON null, so either case gives null in UiSettings rather than a default value. A present
     * value of the wrong type makes getInt, getBoolean or getString throw JSONException. The
     * status bar contrast value is read from the key systemStatusBarContrastEnforced.
     */
    public static UiSettings parseSystemUiStyle(CodecBridge bridge, JSONObject style) throws NoSuchFieldException, JSONException {
        Integer statusBarColor = !style.isNull("statusBarColor") ? Integer.valueOf(style.getInt("statusBarColor")) : null;
        // Brightness strings go through Brightness.fromValue, whose NoSuchFieldException
        // propagates to the caller.
        Brightness statusBarIconBrightness = !style.isNull("statusBarIconBrightness")
                ? Brightness.fromValue(style.getString("statusBarIconBrightness")) : null;
        Boolean statusBarContrastEnforced = !style.isNull("systemStatusBarContrastEnforced")
                ? Boolean.valueOf(style.getBoolean("systemStatusBarContrastEnforced")) : null;
        Integer navigationBarColor = !style.isNull("systemNavigationBarColor")
                ? Integer.valueOf(style.getInt("systemNavigationBarColor")) : null;
        Brightness navigationBarIconBrightness = !style.isNull("systemNavigationBarIconBrightness")
                ? Brightness.fromValue(style.getString("systemNavigationBarIconBrightness")) : null;
        Integer navigationBarDividerColor = !style.isNull("systemNavigationBarDividerColor")
                ? Integer.valueOf(style.getInt("systemNavigationBarDividerColor")) : null;
        Boolean navigationBarContrastEnforced = !style.isNull("systemNavigationBarContrastEnforced")
                ? Boolean.valueOf(style.getBoolean("systemNavigationBarContrastEnforced")) : null;
        return new UiSettings(
                statusBarColor,
                statusBarIconBrightness,
                statusBarContrastEnforced,
                navigationBarColor,
                navigationBarIconBrightness,
                navigationBarDividerColor,
                navigationBarContrastEnforced);
    }

    /**
     * Builds the editing-state map: "text" plus the selection and composing pairs. Each putPair
     * call receives the base value, the map, its key, then the extent value and its key.
     */
    public static HashMap buildEditingState(String text, int selectionBase, int selectionExtent, int composingBase, int composingExtent) {
        HashMap state = new HashMap<>();
        state.put("text", text);
        support.MapUtils.putPair(selectionBase, state, "selectionBase", selectionExtent, "selectionExtent");
        support.MapUtils.putPair(composingBase, state, "composingBase", composingExtent, "composingExtent");
        return state;
    }

    /**
     * Deletes a whole GlyphSpan in one edit when the cursor touches or sits inside it, and returns
     * true. Returns false without editing when a modifier key is held, when the selection is not
     * collapsed or is -1, or when no span matches. Forward deletion needs a span starting at the
     * cursor and backward deletion a span ending there. A cursor strictly inside a span matches in
     * either direction. E.g. span 3..5 with cursor 5 and backward deletes 3..5; cursor 4 deletes
     * it either way; cursor 5 forward does not match.
     */
    public static boolean deleteSpanAtCursor(Editable editable, KeyEvent keyEvent, boolean forward) {
        if (KeyEvent.metaStateHasNoModifiers(keyEvent.getMetaState())) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                emoji.GlyphSpan[] spans = editable.getSpans(selectionStart, selectionEnd, emoji.GlyphSpan.class);
                if (spans != null && spans.length > 0) {
                    // Only the first matching span is deleted; the loop returns right after the
                    // delete because the span offsets change with the edit.
                    for (emoji.GlyphSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        if (forward && spanStart == selectionStart || !forward && spanEnd == selectionStart
                                || selectionStart > spanStart && selectionStart < spanEnd) {
                            editable.delete(spanStart, spanEnd);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The seek map is ignored; in this role only getRenderTarget is used.
     */
    @Override
    public void onSeekMap(SeekMap seekMap) {}

    @Override
    public void handleMethodCall(CodecBridge call, ReplyResult result) {
        StateHolder holder = (StateHolder) ((CallbackRouter) secondary).target;
        if (holder == null) {
            result.success((Map) primary);
            return;
        }
        if (!((String) call.primary).equals("getKeyboardState")) {
            result.notImplemented();
            return;
        }
        try {
            // The first responder must be a KeyStateResponder. unmodifiableMap makes a read-only
            // view, not a copy, so it keeps reflecting later changes to pressedKeys. Storing the
            // view in primary means later calls with a null target return this view.
            primary = Collections.unmodifiableMap(((KeyStateResponder) ((KeyResponder[]) holder.state)[0]).pressedKeys);
        } catch (IllegalStateException ex) {
            result.error("error", ex.getMessage(), null);
            return;
        }
        result.success((Map) primary);
    }

    @Override
    public ByteBuffer getOutputBuffer(int index) {
        // Delegates to MediaCodec. The index must come from dequeueOutput and must not have been
        // released yet.
        return ((MediaCodec) primary).getOutputBuffer(index);
    }

    @Override
    public TrackOutput getRenderTarget(int id, int type) {
        // Returns the one SampleTrack in primary for every id and type, so all extractor tracks
        // write into the same output.
        return (SampleTrack) primary;
    }

    @Override
    public int dequeueInputBufferIndex() {
        // A timeout of 0 makes this non-blocking; MediaCodec returns INFO_TRY_AGAIN_LATER (-1)
        // when no input buffer is free.
        return ((MediaCodec) primary).dequeueInputBuffer(0L);
    }

    /**
     * Passes the names straight to MediaCodec, whose vendor parameter methods exist from API 31.
     */
    @Override
    public void subscribeVendorParams(ArrayList names) {
        ((MediaCodec) primary).subscribeToVendorParameters(names);
    }

    @Override
    public void unsubscribeVendorParams(ArrayList names) {
        ((MediaCodec) primary).unsubscribeFromVendorParameters(names);
    }

    /**
     * secondary holds the decoded call arguments, either a Map or a JSONObject depending on the
     * codec. Null arguments give null for every key. For a JSONObject, a missing key and an
     * explicit JSON null both give null, matching a Map lookup of an absent key. Any other
     * argument type goes to Unexpected.unsupportedArguments, and null is returned if that call
     * returns.
     */
    public Object getArgument(String key) {
        Object arguments = this.secondary;
        if (arguments == null) {
            return null;
        }
        if (arguments instanceof Map) {
            return ((Map) arguments).get(key);
        }
        if (arguments instanceof JSONObject) {
            return ((JSONObject) arguments).isNull(key) ? null : ((JSONObject) arguments).opt(key);
        }
        errors.Unexpected.unsupportedArguments();
        return null;
    }

    /**
     * Packages the method name from primary and the arguments from secondary into a MethodCall.
     * Here secondary must be a HashMap or null. The HashMap is copied shallowly before being
     * wrapped read-only, so later changes to secondary do not show in the returned call. Null
     * arguments become the shared empty map.
     */
    public calls.MethodCall buildCallInfo() {
        String method = (String) this.primary;
        Map arguments;
        HashMap values = (HashMap) this.secondary;
        if (values == null) {
            arguments = Collections.EMPTY_MAP;
        } else {
            HashMap copy = new HashMap<>(values);
            arguments = Collections.unmodifiableMap(copy);
        }
        return new calls.MethodCall(method, arguments);
    }

    /**
     * Computes a stream spec for each use case. primary is the CameraCoordinator and secondary the
     * CombinationRegistry. Attached use cases must already have specs and resolutions, and each is
     * described as an AttachedSurfaceInfo. New use cases get merged configs and candidate sizes
     * and are ordered by priority. All of this goes to SupportedSurfaceCombination.resolveSpecs
     * under feature settings built from session type, bit depth, stabilization, JPEG_R output and
     * frame rate. Every failure path calls a Requirements method and returns null if that call
     * returns. With no new use cases, the attached specs come back with limit Integer.MAX_VALUE.
     */
    public streamspec.SpecResult resolveSuggestedStreamSpecs(int cameraMode, cameraconfig.CameraInfo cameraInfo, ArrayList newUseCases, ArrayList attachedUseCases, cameraconfig.CameraConfig cameraConfig, Range frameRateRange, boolean isFeatureComboInvocation) {
        ArrayList attachedSurfaces = new ArrayList<>();
        String cameraId = cameraInfo.getCameraId();
        // Both maps are LinkedHashMaps, so attached use cases keep their input order in
        // surfaceInfos and at the front of the merged result.
        Map specsByUseCase = new LinkedHashMap<>();
        Map useCasesBySurface = new LinkedHashMap<>();
        int attachedCount = attachedUseCases.size();
        int attachedIndex = 0;
        while (attachedIndex < attachedCount) {
            UseCase useCase = (UseCase) attachedUseCases.get(attachedIndex);
            attachedIndex++;
            cameraconfig.StreamSpec streamSpec = useCase.attachedStreamSpec;
            // Each attached use case needs a stream spec, a registry and a surface resolution. The
            // failure calls after this block match these checks innermost first: null frame rate,
            // missing combination, null resolution, null registry, null spec.
            if (streamSpec != null) {
                camera.CombinationRegistry registry = (camera.CombinationRegistry) secondary;
                if (registry != null) {
                    int inputFormat = useCase.currentConfig.getInputFormat();
                    Size resolution = useCase.getAttachedSurfaceResolution();
                    if (resolution != null) {
                        CaptureKind captureKind = useCase.currentConfig.getCaptureKind();
                        // containsKey is checked outside the lock, then the entry is read under
                        // registry.lock, and the null test after that read covers an entry that is
                        // missing by then.
                        boolean containsKey = registry.surfaceCombinations.containsKey(cameraId);
                        Checks.checkArgument("No such camera id in supported combination list: ".concat(cameraId), containsKey);
                        SupportedSurfaceCombination combination;
                        synchronized (registry.lock) {
                            combination = (SupportedSurfaceCombination) registry.surfaceCombinations.get(cameraId);
                        }
                        if (combination != null) {
                            // Turns the attached surface's input format, resolution and capture
                            // kind into a SurfaceConfig for this camera mode, so it can be matched
                            // against supported combinations.
                            SurfaceConfig surfaceConfig = combination.transformSurfaceConfig(cameraMode, inputFormat, resolution, captureKind);
                            int format = useCase.currentConfig.getInputFormat();
                            Size size = useCase.getAttachedSurfaceResolution();
                            DynamicRange dynamicRange = streamSpec.dynamicRange;
                            ArrayList captureTypes = new ArrayList<>();
                            // A stream-sharing use case stands in for its children, so the target
                            // type of each child is recorded as a capture type of this one
                            // surface.
                            if (useCase instanceof effects.StreamSharing) {
                                for (UseCase child : (HashSet<UseCase>) ((effects.StreamSharing) useCase).children.useCases) {
                                    captureTypes.add(child.currentConfig.getTargetType());
                                }
                            } else {
                                captureTypes.add(useCase.currentConfig.getTargetType());
                            }
                            Options options = streamSpec.implementationOptions;
                            int sessionType = (Integer) useCase.currentConfig.retrieveOption(UseCaseConfig.SESSION_TYPE, 0);
                            ReadableConfig config = useCase.currentConfig;
                            Range unspecified = cameraconfig.StreamSpec.FRAME_RATE_UNSPECIFIED;
                            // Because FRAME_RATE_UNSPECIFIED is passed as the default, null here
                            // means the option was explicitly stored as null, which leads to the
                            // "Required value was null." failure.
                            Range frameRate = (Range) config.retrieveOption(UseCaseConfig.TARGET_FRAME_RATE, unspecified);
                            if (frameRate != null) {
                                Boolean strict = (Boolean) useCase.currentConfig.retrieveOption(UseCaseConfig.STRICT_FRAME_RATE, Boolean.FALSE);
                                Objects.requireNonNull(strict);
                                boolean strictFrameRate = strict;
                                UseCaseConfig currentConfig = useCase.currentConfig;
                                Size attachedSize = useCase.getAttachedSurfaceResolution();
                                // The attached size is also turned into a config-specific size
                                // value, which AttachedSurfaceInfo stores last.
                                int sizeValue = currentConfig.valueForSize(attachedSize);
                                cameraconfig.AttachedSurfaceInfo surfaceInfo = new cameraconfig.AttachedSurfaceInfo(surfaceConfig, format, size, dynamicRange, captureTypes, options, sessionType, frameRate, strictFrameRate,
                                        sizeValue);
                                attachedSurfaces.add(surfaceInfo);
                                useCasesBySurface.put(surfaceInfo, useCase);
                                specsByUseCase.put(useCase, streamSpec);
                                // Skips the failure calls below, which form the else branches of
                                // the nested checks.
                                continue;
                            }
                            failures.Requirements.fail("Required value was null.");
                            return null;
                        }
                        failures.Requirements.fail("No such camera id in supported combination list: ".concat(cameraId));
                        return null;
                    }
                    failures.Requirements.fail("Attached surface resolution cannot be null for already attached use cases.");
                    return null;
                }
                failures.Requirements.failState("Required value was null.");
                return null;
            }
            failures.Requirements.fail("Attached stream spec cannot be null for already attached use cases.");
            return null;
        }
        // first holds the attached use cases' existing specs and is merged at the end; second maps
        // each AttachedSurfaceInfo back to its use case.
        Pair pair = new Pair<>(specsByUseCase, useCasesBySurface);
        Map attachedBySurface = (Map) pair.second;
        // Gives each new use case a ConfigPair (use case config plus default config). It uses the
        // camera config's ConfigValue, or DEFAULT when unset, plus the coordinator and the
        // requested frame rate range.
        HashMap configsByUseCase = streamspec.StreamSpecs.resolveConfigs(newUseCases, (ConfigValue) cameraConfig.retrieveOption(cameraconfig.CameraConfig.CONFIG_VALUE, ConfigValue.DEFAULT), (camera.CameraCoordinator) primary, frameRateRange);
        String currentCameraId = cameraInfo.getCameraId();
        Map resolvedSpecs = new LinkedHashMap<>();
        int limit;
        if (!newUseCases.isEmpty()) {
            LinkedHashMap useCasesByConfig = new LinkedHashMap<>();
            LinkedHashMap sizesByConfig = new LinkedHashMap<>();
            Rect sensorRect = null;
            // A NullPointerException from getSensorRect is treated as an unknown sensor size, and
            // the size helper then receives null instead of a Size.
            try {
                sensorRect = cameraInfo.getSensorRect();
            } catch (NullPointerException ignored) {}
            channel.CompositeHelper sizeHelper = new channel.CompositeHelper(cameraInfo, sensorRect != null ? geometry.Rects.toSize(sensorRect) : null);
            int newCount = newUseCases.size();
            int newIndex = 0;
            while (newIndex < newCount) {
                UseCase useCase = (UseCase) newUseCases.get(newIndex);
                newIndex++;
                Object configPair = configsByUseCase.get(useCase);
                if (configPair == null) {
                    failures.Requirements.fail("Required value was null.");
                    return null;
                }
                streamspec.ConfigPair configs = (streamspec.ConfigPair) configPair;
                // Both maps are keyed by the merged config, so a config can later be traced back
                // to its use case, and its candidate sizes are computed once here.
                UseCaseConfig mergedConfig = useCase.mergeConfigs(cameraInfo, configs.useCaseConfig, configs.defaultConfig);
                useCasesByConfig.put(mergedConfig, useCase);
                sizesByConfig.put(mergedConfig, sizeHelper.getSupportedSizes(mergedConfig));
            }
            // Chooses one stabilization mode for the whole set of new use cases from their config
            // pairs.
            stabilization.StabilizationMode stabilizationMode = StabilizationUtils.resolveStabilization(newUseCases, new camera.ConfigFunction(3, configsByUseCase, cameraInfo));
            camera.CombinationRegistry registry = (camera.CombinationRegistry) secondary;
            if (registry == null) {
                failures.Requirements.failState("Required value was null.");
                return null;
            }
            Set attachedKeys = attachedBySurface.keySet();
            ArrayList surfaceInfos = new ArrayList<>(attachedKeys);
            int useCaseCount = newUseCases.size();
            int useCaseIndex = 0;
            // True as soon as any non-null new use case is a video capture. Attached use cases are
            // not checked.
            boolean hasVideoCapture;
            while (true) {
                if (useCaseIndex >= useCaseCount) {
                    hasVideoCapture = false;
                    break;
                }
                UseCase useCase = (UseCase) newUseCases.get(useCaseIndex);
                useCaseIndex++;
                if (useCase != null && StabilizationUtils.isVideoCapture(useCase)) {
                    hasVideoCapture = true;
                    break;
                }
            }
            boolean containsKey = registry.surfaceCombinations.containsKey(currentCameraId);
            Checks.checkArgument("No such camera id in supported combination list: ".concat(currentCameraId), containsKey);
            SupportedSurfaceCombination combination;
            synchronized (registry.lock) {
                combination = (SupportedSurfaceCombination) registry.surfaceCombinations.get(currentCameraId);
            }
            if (combination == null) {
                failures.Requirements.fail("No such camera id in supported combination list: ".concat(currentCameraId));
                return null;
            }
            DisplayInfo displayInfo = combination.displayInfo;
            // The preview size is recomputed under the display lock so that the size definition
            // rebuilt below uses the current display.
            synchronized (displayInfo.lock) {
                displayInfo.previewSize = displayInfo.computePreviewSize();
            }
            // With no size definition yet, a full refresh builds one. Otherwise only the preview
            // size is replaced, and every other size is carried over from the existing definition.
            if (combination.surfaceSizeDefinition == null) {
                combination.refreshSizeDefinition();
            } else {
                Size previewSize = combination.displayInfo.getPreviewSize();
                Size analysisSize = combination.getSizeDefinition().analysisSize;
                LinkedHashMap standardSizes = combination.getSizeDefinition().standardSizes;
                LinkedHashMap largeSizes = combination.getSizeDefinition().largeSizes;
                Size recordSize = combination.getSizeDefinition().recordSize;
                LinkedHashMap maximumSizes = combination.getSizeDefinition().maximumSizes;
                LinkedHashMap maximumSizes4x3 = combination.getSizeDefinition().maximumSizes4x3;
                LinkedHashMap maximumSizes16x9 = combination.getSizeDefinition().maximumSizes16x9;
                LinkedHashMap ultraMaximumSizes = combination.getSizeDefinition().ultraMaximumSizes;
                combination.surfaceSizeDefinition = new cameraconfig.SurfaceSizeDefinition(analysisSize, standardSizes, previewSize, largeSizes, recordSize, maximumSizes, maximumSizes4x3, maximumSizes16x9, ultraMaximumSizes);
            }
            Range defaultFrameRate = highspeed.HighSpeedResolver.DEFAULT_FRAME_RATE;
            Iterable newConfigs = sizesByConfig.keySet();
            // Session types are collected from attached surfaces first, then from new configs, and
            // joined into one list.
            int capacity = collections.Sizes.sizeOrDefault(surfaceInfos);
            ArrayList attachedSessionTypes = new ArrayList<>(capacity);
            int surfaceCount = surfaceInfos.size();
            int surfaceIndex = 0;
            while (surfaceIndex < surfaceCount) {
                Object item = surfaceInfos.get(surfaceIndex);
                surfaceIndex++;
                attachedSessionTypes.add(Integer.valueOf(((cameraconfig.AttachedSurfaceInfo) item).sessionType));
            }
            int newCapacity = collections.Sizes.sizeOrDefault(newConfigs);
            ArrayList newSessionTypes = new ArrayList<>(newCapacity);
            for (UseCaseConfig config : (Iterable<UseCaseConfig>) newConfigs) {
                Integer sessionType = (Integer) config.retrieveOption(UseCaseConfig.SESSION_TYPE, 0);
                newSessionTypes.add(sessionType);
            }
            ArrayList sessionTypes = collections.Lists.plus(attachedSessionTypes, newSessionTypes);
            // Session type 1 marks a high-speed session
            boolean isHighSpeed;
            // isHighSpeed is set by the labelled blocks. An empty list, or a scan that finds no
            // SESSION_HIGH_SPEED, leaves it false; the first match makes it true.
            search: {
                scan: {
                    if (!sessionTypes.isEmpty()) {
                        int typeCount = sessionTypes.size();
                        int typeIndex = 0;
                        Object sessionType;
                        do {
                            if (typeIndex >= typeCount) {
                                break scan;
                            }
                            sessionType = sessionTypes.get(typeIndex);
                            typeIndex++;
                        } while (((Number) sessionType).intValue() != SessionConfiguration.SESSION_HIGH_SPEED);
                        isHighSpeed = true;
                        break search;
                    }
                }
                isHighSpeed = false;
            }
            // High-speed sessions cannot be mixed with others: with high-speed as 1, types [1, 1]
            // pass but [1, 0] fail.
            if (isHighSpeed && !sessionTypes.isEmpty()) {
                int typeCount = sessionTypes.size();
                int typeIndex = 0;
                while (typeIndex < typeCount) {
                    Object sessionType = sessionTypes.get(typeIndex);
                    typeIndex++;
                    if (((Number) sessionType).intValue() != SessionConfiguration.SESSION_HIGH_SPEED) {
                        failures.Requirements.fail("All sessionTypes should be high-speed when any of them is high-speed");
                        return null;
                    }
                }
            }
            Map filteredSizes;
            // Keeps only the distinct candidate sizes that the high-speed resolver supports, then
            // filters each config's list to those sizes in its original order. E.g. A [1920x1080,
            // 1280x720] and B [1280x720], with only 1280x720 supported, become A [1280x720] and B
            // [1280x720]. A config with no supported size ends with an empty list.
            if (isHighSpeed) {
                highspeed.HighSpeedResolver resolver = combination.highSpeedResolver;
                Iterable candidates = highspeed.HighSpeedResolver.distinctSizes(collections.Lists.toList(sizesByConfig.values()));
                ArrayList commonSizes = new ArrayList<>();
                for (Object candidate : candidates) {
                    Size size = (Size) candidate;
                    if (((List) resolver.supportedSizes.getValue()).contains(size)) {
                        commonSizes.add(candidate);
                    }
                }
                int mapCapacity = collections.Maps.capacityFor(sizesByConfig.size());
                filteredSizes = new LinkedHashMap<>(mapCapacity);
                for (Map.Entry entry : (Set<Map.Entry>) sizesByConfig.entrySet()) {
                    Object key = entry.getKey();
                    Iterable sizes = (List) entry.getValue();
                    ArrayList kept = new ArrayList<>();
                    for (Object size : sizes) {
                        if (commonSizes.contains((Size) size)) {
                            kept.add(size);
                        }
                    }
                    filteredSizes.put(key, kept);
                }
            } else {
                // Without high speed, filteredSizes is the same map object as sizesByConfig.
                filteredSizes = sizesByConfig;
            }
            // configs follows new use case order; configOrder below holds indices into this list.
            List configs = collections.Lists.toList(filteredSizes.keySet());
            // The distinct priorities are sorted ascending and then reversed to give highest
            // first. configOrder lists config indices by descending priority, with ties kept in
            // config order. E.g. priorities [0, 2, 0] give distinct [0, 2], reversed [2, 0], and
            // configOrder [1, 0, 2].
            ArrayList configOrder = new ArrayList<>();
            ArrayList priorities = new ArrayList<>();
            for (UseCaseConfig config : (List<UseCaseConfig>) configs) {
                Integer priority = (Integer) config.retrieveOption(UseCaseConfig.PRIORITY, 0);
                if (!priorities.contains(priority)) {
                    priorities.add(priority);
                }
            }
            if (priorities.size() > 1) {
                Collections.sort(priorities);
            }
            Collections.reverse(priorities);
            int priorityCount = priorities.size();
            int priorityIndex = 0;
            while (priorityIndex < priorityCount) {
                Object item = priorities.get(priorityIndex);
                priorityIndex++;
                int priorityValue = ((Number) item).intValue();
                Iterator iterator = configs.iterator();
                while (iterator.hasNext()) {
                    ReadableConfig config = (UseCaseConfig) iterator.next();
                    if (priorityValue == ((Integer) config.retrieveOption(UseCaseConfig.PRIORITY, 0)).intValue()) {
                        configOrder.add(Integer.valueOf(configs.indexOf(config)));
                    }
                }
            }
            // Dynamic ranges are resolved for the new configs in priority order, taking the
            // attached surfaces into account; the result decides max bit depth and HDR below.
            LinkedHashMap resolvedDynamicRanges = combination.dynamicRangeResolver.resolve(surfaceInfos, configs, configOrder);
            if (logging.Logger.isDebugEnabled("CXCP")) {
                Log.d("CXCP", "resolvedDynamicRanges = " + resolvedDynamicRanges);
            }
            // 4101 is the JPEG_R image format
            int infoCount = surfaceInfos.size();
            int infoIndex = 0;
            boolean hasJpegROutput;
            check: while (true) {
                if (infoIndex >= infoCount) {
                    Iterator iterator = filteredSizes.keySet().iterator();
                    do {
                        if (!iterator.hasNext()) {
                            hasJpegROutput = false;
                            break check;
                        }
                    } while (((UseCaseConfig) iterator.next()).getInputFormat() != ImageFormat.JPEG_R);
                } else {
                    Object item = surfaceInfos.get(infoIndex);
                    infoIndex++;
                    if (((cameraconfig.AttachedSurfaceInfo) item).imageFormat != ImageFormat.JPEG_R) {
                        continue;
                    }
                }
                hasJpegROutput = true;
                break;
            }
            // Every attached surface and every new config must agree on the strict frame rate
            // flag. The first value seen becomes the expected one. If there are no attached
            // surfaces and no configs, strictRequired stays null and is read as not strict.
            int strictCount = surfaceInfos.size();
            Boolean strictRequired = null;
            int strictIndex = 0;
            while (strictIndex < strictCount) {
                Object item = surfaceInfos.get(strictIndex);
                strictIndex++;
                boolean strict = ((cameraconfig.AttachedSurfaceInfo) item).strictFrameRate;
                if (strictRequired != null && !strictRequired.equals(strict)) {
                    failures.Requirements.failState("All isStrictFpsRequired should be the same");
                    return null;
                }
                strictRequired = strict;
            }
            for (UseCaseConfig config : (List<UseCaseConfig>) configs) {
                Boolean strict = (Boolean) config.retrieveOption(UseCaseConfig.STRICT_FRAME_RATE, Boolean.FALSE);
                Objects.requireNonNull(strict);
                if (strictRequired != null && !strictRequired.equals(strict)) {
                    failures.Requirements.failState("All isStrictFpsRequired should be the same");
                    return null;
                }
                strictRequired = strict;
            }
            boolean isStrict;
            if (strictRequired != null) {
                isStrict = strictRequired;
            } else {
                isStrict = false;
            }
            // Starts from FRAME_RATE_UNSPECIFIED and folds in each attached target, then each new
            // config's target in priority order, using mergeFrameRates with the shared strict
            // flag.
            Range frameRate = cameraconfig.StreamSpec.FRAME_RATE_UNSPECIFIED;
            int rangeCount = surfaceInfos.size();
            int rangeIndex = 0;
            while (rangeIndex < rangeCount) {
                Object item = surfaceInfos.get(rangeIndex);
                rangeIndex++;
                Range target = ((cameraconfig.AttachedSurfaceInfo) item).targetFrameRate;
                frameRate = SupportedSurfaceCombination.mergeFrameRates(target, frameRate, isStrict);
            }
            int orderCount = configOrder.size();
            int orderIndex = 0;
            while (orderIndex < orderCount) {
                Object item = configOrder.get(orderIndex);
                orderIndex++;
                ReadableConfig config = (UseCaseConfig) configs.get(((Number) item).intValue());
                Range unspecified = cameraconfig.StreamSpec.FRAME_RATE_UNSPECIFIED;
                Range target = (Range) config.retrieveOption(UseCaseConfig.TARGET_FRAME_RATE, unspecified);
                frameRate = SupportedSurfaceCombination.mergeFrameRates(target, frameRate, isStrict);
            }
            int previewStabilization = stabilizationMode == stabilization.StabilizationMode.PREVIEW ? 1 : 0;
            if (logging.Logger.isDebugEnabled("CXCP")) {
                Log.d("CXCP",
                        "getSuggestedStreamSpecifications: isPreviewStabilizationSupported = " + combination.isPreviewStabilizationSupported
                        + ", isFeatureComboInvocation = " + isFeatureComboInvocation);
            }
            // Missing preview stabilization support only causes a failure when this is a
            // feature-combo invocation.
            if (previewStabilization != 0 && !combination.isPreviewStabilizationSupported && isFeatureComboInvocation) {
                failures.Requirements.fail("Preview stabilization is not supported by the camera.");
                return null;
            }
            // maxBitDepth becomes 10 as soon as any resolved range has bit depth 10. It is 8 when
            // none does, including when there are no ranges.
            Iterator rangeIterator = resolvedDynamicRanges.values().iterator();
            int maxBitDepth;
            int bitDepth;
            do {
                if (!rangeIterator.hasNext()) {
                    maxBitDepth = 8;
                    break;
                }
                bitDepth = ((DynamicRange) rangeIterator.next()).bitDepth;
                maxBitDepth = 10;
            } while (bitDepth != 10);
            // The base settings are applied right away. Each checking-method branch below then
            // applies a copy of them.
            FeatureSettings featureSettings = new FeatureSettings(cameraMode, maxBitDepth, hasVideoCapture, stabilizationMode, hasJpegROutput, isHighSpeed, isFeatureComboInvocation, false, frameRate, isStrict);
            combination.applyFeatureSettings(featureSettings);
            Collection dynamicRanges = resolvedDynamicRanges.values();
            camera.CheckingMethod checkingMethod;
            // Counts requested features: HDR among the dynamic ranges, an upper frame rate of
            // exactly 60, stabilization ON or PREVIEW, and JPEG_R output. E.g. HDR plus 60 fps
            // counts 2 and selects WITH_FEATURE_COMBO; JPEG_R alone counts 1 and tries without
            // feature combo first; a count of 0 selects WITHOUT_FEATURE_COMBO. A non-feature-combo
            // invocation always uses WITHOUT_FEATURE_COMBO.
            if (!isFeatureComboInvocation) {
                checkingMethod = camera.CheckingMethod.WITHOUT_FEATURE_COMBO;
            } else {
                int features = dynamicRanges.contains(DynamicRange.HDR) ? 1 : 0;
                Integer upper = (Integer) frameRate.getUpper();
                if (upper != null && upper.intValue() == 60) {
                    features++;
                }
                if (stabilizationMode == stabilization.StabilizationMode.ON || stabilizationMode == stabilization.StabilizationMode.PREVIEW) {
                    features++;
                }
                if (hasJpegROutput) {
                    features++;
                }
                if (features > 1) {
                    checkingMethod = camera.CheckingMethod.WITH_FEATURE_COMBO;
                } else if (features == 1) {
                    checkingMethod = camera.CheckingMethod.WITHOUT_FEATURE_COMBO_FIRST_AND_THEN_WITH_IT;
                } else {
                    checkingMethod = camera.CheckingMethod.WITHOUT_FEATURE_COMBO;
                }
            }
            if (logging.Logger.isDebugEnabled("CXCP")) {
                Log.d("CXCP", "resolveSpecsByCheckingMethod: checkingMethod = " + checkingMethod);
            }
            ResolvedSpecs specs;
            // Each branch applies its copy of the settings to the combination and then resolves
            // with that same copy.
            switch (checkingMethod) {
                case WITHOUT_FEATURE_COMBO:
                    {
                        FeatureSettings settings = FeatureSettings.copy(featureSettings, false, null, 895);
                        combination.applyFeatureSettings(settings);
                        specs = combination.resolveSpecs(settings, surfaceInfos, filteredSizes, configs, configOrder, resolvedDynamicRanges);
                        break;
                    }
                case WITH_FEATURE_COMBO:
                    {
                        FeatureSettings settings = FeatureSettings.copy(featureSettings, true, frameRate, 639);
                        combination.applyFeatureSettings(settings);
                        specs = combination.resolveSpecs(settings, surfaceInfos, filteredSizes, configs, configOrder, resolvedDynamicRanges);
                        break;
                    }
                // An IllegalArgumentException from applying or resolving without feature combo is
                // logged and leads to a second attempt with feature combo. An exception from the
                // second attempt propagates to the caller.
                case WITHOUT_FEATURE_COMBO_FIRST_AND_THEN_WITH_IT:
                    {
                        IllegalArgumentException failure;
                        firstAttempt: {
                            FeatureSettings settings;
                            try {
                                settings = FeatureSettings.copy(featureSettings, false, null, 895);
                                combination.applyFeatureSettings(settings);
                            } catch (IllegalArgumentException ex) {
                                failure = ex;
                                break firstAttempt;
                            }
                            try {
                                specs = combination.resolveSpecs(settings, surfaceInfos, filteredSizes, configs, configOrder, resolvedDynamicRanges);
                                // An unlabelled break leaves the switch, so a first attempt that
                                // succeeds skips the retry.
                                break;
                            } catch (IllegalArgumentException ex) {
                                failure = ex;
                            }
                        }
                        if (logging.Logger.isDebugEnabled("CXCP")) {
                            Log.d("CXCP",
                                    "Failed to find a supported combination without feature combo, trying again with feature combo",
                                    failure);
                        }
                        FeatureSettings settings = FeatureSettings.copy(featureSettings, true, null, 895);
                        combination.applyFeatureSettings(settings);
                        specs = combination.resolveSpecs(settings, surfaceInfos, filteredSizes, configs, configOrder, resolvedDynamicRanges);
                        break;
                    }
                default:
                    errors.Unexpected.noBranchMatched();
                    return null;
            }
            LinkedHashMap useCaseSpecMap = specs.useCaseSpecs;
            LinkedHashMap attachedSpecMap = specs.attachedSpecs;
            limit = specs.limit;
            // Each merged config is traced back to its new use case, and every new use case must
            // have received a spec.
            for (Map.Entry entry : (Set<Map.Entry>) useCasesByConfig.entrySet()) {
                Object useCase = entry.getValue();
                Object spec = useCaseSpecMap.get(entry.getKey());
                if (spec != null) {
                    resolvedSpecs.put(useCase, spec);
                    continue;
                }
                failures.Requirements.fail("Required value was null.");
                return null;
            }
            // Attached specs are keyed by AttachedSurfaceInfo. Keys not in attachedBySurface are
            // skipped, and known keys must map to a non-null use case.
            for (Map.Entry entry : (Set<Map.Entry>) attachedSpecMap.entrySet()) {
                if (attachedBySurface.containsKey(entry.getKey())) {
                    Object useCase = attachedBySurface.get(entry.getKey());
                    if (useCase != null) {
                        resolvedSpecs.put(useCase, entry.getValue());
                        continue;
                    }
                    failures.Requirements.fail("Required value was null.");
                    return null;
                }
            }
        } else {
            // With no new use cases nothing is resolved, so no limit applies.
            limit = Integer.MAX_VALUE;
        }
        Map attachedSpecs = (Map) pair.first;
        // The resolved specs overwrite the existing specs of the same use cases. A LinkedHashMap
        // keeps an overwritten key in its original position, so attached use cases stay at the
        // front.
        AbstractMap merged = new LinkedHashMap<>(attachedSpecs);
        merged.putAll(resolvedSpecs);
        return new streamspec.SpecResult(merged, limit);
    }

    /**
     * Serializes an event message into the reusable buffer in primary, through the
     * DataOutputStream in secondary that the default branch of CodecBridge(int) creates. reset()
     * empties the shared buffer first so the output holds only this message. The layout is: scheme
     * id bytes, 0, value bytes, 0, duration and id as 8-byte big-endian longs, then the raw data.
     * writeBytes writes the low eight bits of each char. E.g. scheme "ab" and value "c" give 5
     * bytes, then 16, then the data.
     */
    public byte[] encode(events.EventMessage message) {
        DataOutputStream dataStream = (DataOutputStream) secondary;
        ByteArrayOutputStream byteStream = (ByteArrayOutputStream) primary;
        byteStream.reset();
        try {
            dataStream.writeBytes(message.schemeIdUri);
            dataStream.writeByte(0);
            dataStream.writeBytes(message.value);
            dataStream.writeByte(0);
            dataStream.writeLong(message.durationMs);
            dataStream.writeLong(message.id);
            dataStream.write(message.messageData);
            dataStream.flush();
            return byteStream.toByteArray();
        } catch (IOException ex) {
            // IOException is a checked exception on the DataOutputStream methods, so it is wrapped
            // unchecked.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Caches the answer in emojiMetadata.hasGlyph. 0 triggers a check; the check stores 2 when the
     * glyph is present and 1 when it is not. Later calls with the same metadata return from the
     * cache.
     */
    public boolean hasGlyphInRange(CharSequence text, int start, int end, emoji.EmojiMetadata emojiMetadata) {
        if (emojiMetadata.hasGlyph == 0) {
            emoji.GlyphChecker checker = (emoji.GlyphChecker) this.secondary;
            flatbuf.Table table = emojiMetadata.getMetadataItem();
            int offset = table.offset(8);
            if (offset != 0) {
                table.buffer.getShort(offset + table.position);
            }
            // A per-thread StringBuilder is created on first use and cleared with setLength(0), so
            // each thread reuses one builder.
            ThreadLocal cache = emoji.GlyphChecker.STRING_BUILDER;
            if (cache.get() == null) {
                cache.set(new StringBuilder());
            }
            StringBuilder sb = (StringBuilder) cache.get();
            sb.setLength(0);
            // Copies chars start to end-1; the start parameter itself is advanced.
            for (; start < end; start++) {
                sb.append(text.charAt(start));
            }
            emojiMetadata.hasGlyph = checker.paint.hasGlyph(sb.toString()) ? 2 : 1;
        }
        return emojiMetadata.hasGlyph == 2;
    }

    /**
     * Forwards to every registered session state callback, passing the CaptureSession held in
     * primary. cameraId is not read; the same holds for notifyConfigureFailed and
     * notifyConfigured.
     */
    public void notifyClosed(String cameraId) {
        for (CameraCaptureSession.StateCallback callback : (List<CameraCaptureSession.StateCallback>) ((callbacks.CallbackList) secondary).callbacks) {
            callback.onClosed((CaptureSession) primary);
        }
    }

    public void notifyConfigureFailed(String cameraId) {
        for (CameraCaptureSession.StateCallback callback : (List<CameraCaptureSession.StateCallback>) ((callbacks.CallbackList) secondary).callbacks) {
            callback.onConfigureFailed((CaptureSession) primary);
        }
    }

    public void notifyConfigured(String cameraId) {
        for (CameraCaptureSession.StateCallback callback : (List<CameraCaptureSession.StateCallback>) ((callbacks.CallbackList) secondary).callbacks) {
            callback.onConfigured((CaptureSession) primary);
        }
    }

    /**
     * Handles a session description. It parses the optional "range" attribute and builds a
     * TrackInfo for each media description whose normalized encoding is listed. It then starts one
     * loader per track on the listener's media period and updates its timeline. response.secondary
     * is the SessionDescription and response.primary the SessionTiming given to each TrackInfo. A
     * malformed range or no playable track is reported through onError and returns before any
     * loader starts. Only success sets sessionReady.
     */
    public void setupTracks(CodecBridge response) {
        streaming.SessionClient client = (streaming.SessionClient) secondary;
        // DEFAULT is used when the description has no "range" attribute.
        TimeRange range = TimeRange.DEFAULT;
        String rangeAttribute = (String) ((SessionDescription) response.secondary).attributes.get("range");
        if (rangeAttribute != null) {
            try {
                range = TimeRange.parse(rangeAttribute);
            } catch (media.ParserException e) {
                client.listener.onError("SDP format error.", e);
                return;
            }
        }
        Uri uri = client.uri;
        // The track array starts with room for 4 and grows through Capacities.expand only when the
        // computed capacity exceeds its length.
        collect.CollectPreconditions.checkNonnegative("initialCapacity", 4);
        Object[] tracks = new Object[4];
        int index = 0;
        int count = 0;
        while (true) {
            RegularList descriptions = ((SessionDescription) response.secondary).mediaDescriptions;
            int descriptionCount = descriptions.length;
            // Reset to 1 for each description, so "L8", which sets nothing, keeps 1. Every listed
            // encoding gets a value from 0 to 16, and all of those share the branch that adds a
            // track. The value only decides listed versus unlisted, and unlisted encodings get -1
            // and are skipped.
            int trackType = 1;
            if (index >= descriptionCount) {
                break;
            }
            streaming.MediaDescription description = (streaming.MediaDescription) descriptions.get(index);
            String mimeType = MimeTypes.normalize(description.rtpMap.encoding);
            switch (mimeType) {
                case "MPEG4-GENERIC":
                    trackType = 0;
                    break;
                case "L8":
                    break;
                case "AC3":
                    trackType = 2;
                    break;
                case "AMR":
                    trackType = 3;
                    break;
                case "L16":
                    trackType = 4;
                    break;
                case "VP8":
                    trackType = 5;
                    break;
                case "VP9":
                    trackType = 6;
                    break;
                case "H264":
                    trackType = 7;
                    break;
                case "H265":
                    trackType = 8;
                    break;
                case "OPUS":
                    trackType = 9;
                    break;
                case "PCMA":
                    trackType = 10;
                    break;
                case "PCMU":
                    trackType = 11;
                    break;
                case "MP4A-LATM":
                    trackType = 12;
                    break;
                case "AMR-WB":
                    trackType = 13;
                    break;
                case "MP4V-ES":
                    trackType = 14;
                    break;
                case "H263-1998":
                    trackType = 15;
                    break;
                case "H263-2000":
                    trackType = 16;
                    break;
                default:
                    trackType = -1;
                    break;
            }
            switch (trackType) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                    {
                        streaming.TrackInfo track = new streaming.TrackInfo((streaming.SessionTiming) response.primary, description, uri);
                        int length = tracks.length;
                        int newCount = count + 1;
                        int capacity = collect.Capacities.expand(length, newCount);
                        if (capacity > tracks.length) {
                            tracks = Arrays.copyOf(tracks, capacity);
                        }
                        tracks[count] = track;
                        count = newCount;
                        break;
                    }
                default:
                    break;
            }
            index++;
        }
        // Only the first count entries of the array form the playable list.
        RegularList playable = collect.ListFactory.fromArray(count, tracks);
        boolean empty = playable.isEmpty();
        loader.SessionListener listener = client.listener;
        if (empty) {
            listener.onError("No playable track.", null);
            return;
        }
        long endMs = range.endTimeMs;
        streaming.MediaPeriod period = (streaming.MediaPeriod) listener.mediaPeriod;
        // Each track's loader gets its position in the playable list as its index and starts
        // loading at once.
        for (int trackIndex = 0; trackIndex < playable.length; trackIndex++) {
            streaming.TrackInfo track = (streaming.TrackInfo) playable.get(trackIndex);
            streaming.TrackLoader trackLoader = new streaming.TrackLoader(period, track, trackIndex, period.channelFactory);
            period.trackLoaders.add(trackLoader);
            streaming.Loadable loadable = trackLoader.state.loadable;
            loader.SessionListener periodListener = period.loaderListener;
            trackLoader.loader.startLoading(loadable, periodListener, 0);
        }
        streaming.TimelineState timeline = (streaming.TimelineState) period.timelineHolder.value;
        // When endMs equals the sentinel -9223372036854775807L, that sentinel goes to msToUs and
        // the timeline is marked live and not seekable. Otherwise the duration is end minus start:
        // a range of 2000 to 12000 ms gives 10000 ms before conversion.
        timeline.durationUs = mediautil.MediaUtil.msToUs(endMs == -9223372036854775807L ? endMs : endMs - range.startTimeMs);
        timeline.isSeekable = !(endMs == -9223372036854775807L);
        timeline.isLive = endMs == -9223372036854775807L;
        timeline.isPlaceholder = false;
        timeline.refresh();
        client.sessionReady = true;
    }

    /**
     * Requires client.state to be 2; checkState fails otherwise. It sets state 1 and clears
     * seekPending. Playback resumes only when a pending seek position other than the sentinel was
     * stored, converted from microseconds by usToMs.
     */
    public void resumeFromSeek() {
        streaming.SessionClient client = (streaming.SessionClient) this.secondary;
        StateChecks.checkState(client.state == 2);
        client.state = 1;
        client.seekPending = false;
        long pendingPositionUs = client.pendingSeekPositionUs;
        if (pendingPositionUs != -9223372036854775807L) {
            client.play(mediautil.MediaUtil.usToMs(pendingPositionUs));
        }
    }

    /**
     * The map is created on first use. It is keyed by annotation type, so a second annotation of
     * the same type replaces the first.
     */
    public void addAnnotation(Annotation annotation) {
        HashMap<Class<? extends Annotation>, Annotation> annotations = (HashMap) this.secondary;
        if (annotations == null) {
            this.secondary =
                    new HashMap<Class<? extends Annotation>, Annotation>();
            annotations = (HashMap) this.secondary;
        }
        annotations.put(annotation.annotationType(), annotation);
    }

    @Override
    public float getMaxZoom() {
        // secondary is the zoom ratio Range; its upper bound, as a float, is the maximum zoom.
        return ((Number) ((Range) secondary).getUpper()).floatValue();
    }

    /**
     * Runs inside a store transaction with the SQLiteDatabase as input. If the context has a row
     * id, up to loadBatchSize event rows are read and a callback fills persisted. Metadata is then
     * loaded for those ids. Each event that has metadata is rebuilt with all its entries and
     * replaces the old one through the list iterator, so order is kept. An unknown context gives
     * an empty list.
     */
    @Override
    public Object apply(Object input) {
        eventstore.EventStore store = (eventstore.EventStore) primary;
        transport.TransportContext context = (transport.TransportContext) secondary;
        SQLiteDatabase database = (SQLiteDatabase) input;
        encoding.EventEncoding defaultEncoding = eventstore.EventStore.DEFAULT_ENCODING;
        ArrayList persisted = new ArrayList<>();
        Long contextId = eventstore.EventStore.getContextId(database, context);
        if (contextId != null) {
            eventstore.EventStore.tryWithCursor(database.query("events",
                    new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload",
                    "code", "inline"}, "context_id = ?", new String[]{contextId.toString()}, null, null, null,
                    String.valueOf(store.config.loadBatchSize)), new channel.CompositeHelper(store, persisted, context, 5));
        }
        HashMap metadataByEvent = new HashMap<>();
        // Builds e.g. "event_id IN (4,7,9)", with commas only between ids; with no events the
        // clause is "event_id IN ()".
        StringBuilder selection = new StringBuilder("event_id IN (");
        for (int i = 0; i < persisted.size(); i++) {
            selection.append(((eventstore.PersistedEvent) persisted.get(i)).id);
            if (i < persisted.size() - 1) {
                selection.append(',');
            }
        }
        StringBuilder closedSelection = selection.append(')');
        eventstore.EventStore.tryWithCursor(database.query("event_metadata", new String[]{"event_id", "name", "value"}, closedSelection.toString(), null,
                null, null, null), new cursors.MetadataCollector(metadataByEvent));
        ListIterator iterator = persisted.listIterator();
        while (iterator.hasNext()) {
            eventstore.PersistedEvent event = (eventstore.PersistedEvent) iterator.next();
            long eventId = event.id;
            // Events without metadata keep their original PersistedEvent object.
            if (!metadataByEvent.containsKey(eventId)) {
                continue;
            }
            builders.EventBuilder eventBuilder = event.event.toBuilder();
            for (eventstore.MetadataEntry entry : (Set<eventstore.MetadataEntry>) metadataByEvent.get(eventId)) {
                eventBuilder.addMetadata(entry.key, entry.value);
            }
            transport.TransportContext eventContext = event.context;
            transport.EventInternal rebuilt = eventBuilder.build();
            iterator.set(new eventstore.PersistedEvent(eventId, eventContext, rebuilt));
        }
        return persisted;
    }

    @Override
    public Rect getActiveArraySize() {
        // Reads SENSOR_INFO_ACTIVE_ARRAY_SIZE from the camera properties held by the metadata
        // holder in primary.
        support.CameraProperties properties = ((session.CameraMetadataHolder) primary).properties;
        CameraCharacteristics.Key<Rect> key = CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE;
        return properties.get(key);
    }

    @Override
    public float getMinZoom() {
        // The lower bound of the zoom Range, as a float, is the minimum zoom.
        return ((Number) ((Range) secondary).getLower()).floatValue();
    }

    @Override
    public deferred.Deferred buildZoomRequest(float ratio, RequestProcessor processor) {
        float minZoom = getMinZoom();
        if (ratio <= getMaxZoom() && minZoom <= ratio) {
            tuples.KeyValue[] entries = new tuples.KeyValue[1];
            CaptureRequest.Key<Float> key = CaptureRequest.CONTROL_ZOOM_RATIO;
            Float boxedRatio = ratio;
            entries[0] = new tuples.KeyValue(key, boxedRatio);
            Map parameters = new LinkedHashMap<>(collections.Maps.capacityFor(1));
            tuples.KeyValue entry = entries[0];
            parameters.put(entry.first, entry.second);
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                support.CameraProperties properties = ((session.CameraMetadataHolder) primary).properties;
                CameraCharacteristics.Key overridesKey = CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES;
                int[] overrides = (int[]) properties.get(overridesKey);
                if (overrides != null && collections.IntArrays.contains(CaptureRequest.CONTROL_SETTINGS_OVERRIDE_ZOOM, overrides)) {
                    parameters.put(CaptureRequest.CONTROL_SETTINGS_OVERRIDE, CaptureRequest.CONTROL_SETTINGS_OVERRIDE_ZOOM);
                }
            }
            return RequestProcessor.submitParameters(processor, parameters);
        }
        failures.Requirements.fail("Failed requirement.");
        return null;
    }

    @Override
    public void onSuccess(Object result) {
        // If the processor was already released, the output is closed at once. Otherwise a task
        // for the output is handed to the processor along with a CloseTask for the same output.
        processing.SurfaceOutput output = (processing.SurfaceOutput) result;
        processing.SurfaceProcessor processor = (processing.SurfaceProcessor) ((channel.CompositeHelper) secondary).content;
        if (processor.released.get()) {
            output.close();
        } else {
            session.TaskRunnable task = new session.TaskRunnable(3, processor, output);
            Objects.requireNonNull(output);
            processor.execute(task, new common.CloseTask(17, output));
        }
    }

    @Override
    public void endTracks() {
        streaming.MediaPeriod period = (streaming.MediaPeriod) this.secondary;
        // Posting runs the period work on the period handler's thread instead of the caller's.
        period.handler.post(new streaming.PeriodRunnable(period, 0));
    }

    @Override
    public void flush() {
        ((MediaCodec) primary).flush();
    }

    @Override
    public deferred.Deferred buildZoomKeys(RequestProcessor processor) {
        CaptureRequest.Key[] keys = new CaptureRequest.Key[1];
        keys[0] = CaptureRequest.CONTROL_ZOOM_RATIO;
        ArrayList keyList = collections.ArrayLists.of(keys);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            CaptureRequest.Key<Integer> key = CaptureRequest.CONTROL_SETTINGS_OVERRIDE;
            keyList.add(key);
        }
        return processor.removeParameters(keyList, Priority.DEFAULT);
    }

    @Override
    public void setCodecParameters(Bundle bundle) {
        MediaCodec mediaCodec = (MediaCodec) primary;
        mediaCodec.setParameters(bundle);
    }

    @Override
    public void dispatchMessage(ByteBuffer message, messaging.BinaryReply reply) throws wire.FormatException, wire.ReadException {
        switch (this.kind) {
            case 9:
                {
                    common.MessageChannel messageChannel = (common.MessageChannel) this.secondary;
                    try {
                        ((channel.MessageCallback) this.primary).onMessage(
                                messageChannel.codec.decodeMessage(message),
                                new CodecBridge(8, this, reply));
                    } catch (RuntimeException e) {
                        Log.e("BasicMessageChannel#" + messageChannel.name, "Failed to handle message", e);
                        reply.reply(null);
                    }
                    return;
                }
            default:
                {
                    channel.MethodChannel methodChannel = (channel.MethodChannel) this.secondary;
                    channel.MethodCodec methodCodec = methodChannel.codec;
                    CodecBridge call = methodCodec.decodeMethodCall(message);
                    try {
                        ((channel.MethodCallHandler) this.primary).handleMethodCall(
                                call,
                                new ReplyResult(1, this, reply));
                    } catch (RuntimeException e) {
                        Log.e("MethodChannel#" + methodChannel.name, "Failed to handle method call", e);
                        reply.reply(methodCodec.encodeError(e.getMessage(), Log.getStackTraceString(e)));
                    }
                    return;
                }
        }
    }

    @Override
    public void onReply(Object result) {
        switch (kind) {
            case 6:
                {
                    StateHolder holder = (StateHolder) secondary;
                    ConcurrentLinkedQueue queue = (ConcurrentLinkedQueue) holder.state;
                    ConfigGeneration generation = (ConfigGeneration) primary;
                    queue.remove(generation);
                    if (!((ConcurrentLinkedQueue) holder.state).isEmpty()) {
                        Log.e("SettingsChannel", "The queue becomes empty after removing config generation " + generation.number);
                    }
                    return;
                }
            default:
                ((messaging.BinaryReply) primary).reply(((common.MessageChannel) ((CodecBridge) secondary).secondary).codec.encodeMessage(result));
                return;
        }
    }

    @Override
    public void queueSecureInput(int index, crypto.CryptoData cryptoData, long presentationTimeUs, int flags) {
        MediaCodec mediaCodec = (MediaCodec) primary;
        mediaCodec.queueSecureInputBuffer(
                index,
                0,
                cryptoData.cryptoInfo,
                presentationTimeUs,
                flags);
    }

    @Override
    public void queueInput(int index, int size, long presentationTimeUs, int flags) {
        MediaCodec mediaCodec = (MediaCodec) primary;
        mediaCodec.queueInputBuffer(
                index,
                0,
                size,
                presentationTimeUs,
                flags);
    }

    @Override
    public int dequeueOutput(MediaCodec.BufferInfo bufferInfo) {
        MediaCodec mediaCodec = (MediaCodec) primary;
        int index;
        do {
            index = mediaCodec.dequeueOutputBuffer(bufferInfo, 0L);
        } while (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED);
        return index;
    }

    @Override
    public void releaseOutputAt(long renderTimeNs, int index) {
        MediaCodec mediaCodec = (MediaCodec) primary;
        mediaCodec.releaseOutputBuffer(index, renderTimeNs);
    }

    @Override
    public void releaseOutput(int index) {
        MediaCodec mediaCodec = (MediaCodec) primary;
        mediaCodec.releaseOutputBuffer(index, false);
    }

    @Override
    public Object parse(Uri uri, datasource.DataReader reader) throws IOException {
        manifest.Manifest parsed = (manifest.Manifest) ((parsing.Parser) primary).parse(uri, reader);
        List streamKeys = (List) secondary;
        return streamKeys != null && !streamKeys.isEmpty() ? (manifest.Manifest) parsed.copy(streamKeys) : parsed;
    }

    @Override
    public void setFrameListener(render.FrameListener listener, Handler handler) {
        ((MediaCodec) primary).setOnFrameRenderedListener(
                new codec.FrameRenderedAdapter(this, listener, 1),
                handler);
    }

    @Override
    public void release() {
        channel.CompositeHelper helper =
                (channel.CompositeHelper) this.secondary;
        MediaCodec mediaCodec = (MediaCodec) this.primary;
        int sdkInt;
        try {
            sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.R && sdkInt < Build.VERSION_CODES.TIRAMISU) {
                mediaCodec.stop();
            }
        } catch (Throwable e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && helper != null) {
                helper.removeCodec(mediaCodec);
            }
            mediaCodec.release();
            throw e;
        }
        if (sdkInt >= Build.VERSION_CODES.VANILLA_ICE_CREAM && helper != null) {
            helper.removeCodec(mediaCodec);
        }
        mediaCodec.release();
    }

    @Override
    public void setScalingMode(int mode) {
        MediaCodec mediaCodec = (MediaCodec) primary;
        mediaCodec.setVideoScalingMode(mode);
    }

    @Override
    public Object collectEvents() {
        UiSettings settings = (UiSettings) primary;
        transport.TransportContext context = (transport.TransportContext) secondary;
        eventstore.EventStore store = (eventstore.EventStore) settings.store;
        return (Iterable) store.inTransaction(new CodecBridge(store, context, 17, false));
    }

    @Override
    public void onFailure(Throwable e) {
        int targets = ((processing.OutConfig) primary).targets;
        if (targets == 2 && e instanceof CancellationException) {
            logging.Logger.debug("SurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.");
            return;
        }
        logging.Logger.warn("SurfaceProcessorNode", "Downstream node failed to provide Surface. Target: ".concat(TargetNames.describe(targets)), e);
    }

    @Override
    public MediaFormat getOutputFormat() {
        return ((MediaCodec) primary).getOutputFormat();
    }

    @Override
    public void detachSurface() {
        ((MediaCodec) primary).detachOutputSurface();
    }

    @Override
    public ByteBuffer getInputBuffer(int index) {
        return ((MediaCodec) primary).getInputBuffer(index);
    }

    @Override
    public void setOutputSurface(Surface surface) {
        ((MediaCodec) primary).setOutputSurface(surface);
    }

    /**
     * The argument order puts secondary before primary. dispatchMessage uses this order to build
     * kind-8 reply bridges with this bridge as secondary and the reply as primary.
     */
    public CodecBridge(int kind, Object secondary, Object primary) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * isIgnorable is not stored.
     */
    public CodecBridge(Object primary, Object secondary, int kind, boolean isIgnorable) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Points the router's target at a handler wrapping this bridge, so calls routed there reach
     * this instance.
     */
    public CodecBridge(assets.ResourceProvider provider, CallbackRouter router) {
        this.kind = 19;
        this.primary = provider;
        this.secondary = router;
        router.target = new handlers.IndexedHandler(11, this);
    }

    /**
     * The empty HashMap in primary is what handleMethodCall returns while the router has no
     * target.
     */
    public CodecBridge(CallbackRouter router) {
        kind = 0;
        secondary = router;
        primary = new HashMap<>();
    }

    /**
     * Kind 20 loads two device quirks, which may be null when absent. Kind 27 holds a new
     * CaptureSession and a state flow starting as an empty list. Kind 28 holds a SessionState with
     * its own empty-list flow plus a nested kind-27 bridge. Any other kind gets a
     * ByteArrayOutputStream with initial capacity 512, which grows as needed, wrapped by the
     * DataOutputStream that encode writes through.
     */
    public CodecBridge(int kind) {
        this.kind = kind;
        switch (kind) {
            case 20:
                primary = (ImageCaptureFailedForSpecificCombinationQuirk) quirks.DeviceQuirks.INSTANCE.get(ImageCaptureFailedForSpecificCombinationQuirk.class);
                secondary = (PreviewGreenTintQuirk) quirks.DeviceQuirks.INSTANCE.get(PreviewGreenTintQuirk.class);
                return;
            case 27:
                primary = new CaptureSession();
                secondary = StateFlows.create(collections.EmptyList.INSTANCE);
                return;
            case 28:
                {
                    session.SessionState state = new session.SessionState();
                    state.value = StateFlows.create(collections.EmptyList.INSTANCE);
                    primary = state;
                    secondary = new CodecBridge(27);
                    return;
                }
            default:
                {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream(512);
                    primary = stream;
                    secondary = new DataOutputStream(stream);
                    return;
                }
        }
    }

    public CodecBridge(int kind, Object value) {
        this.kind = kind;
        primary = value;
        secondary = null;
    }

    /**
     * The method channel is not stored; it is reachable only through its registered router, and
     * secondary stays null.
     */
    public CodecBridge(messaging.BinaryMessenger messenger, PackageManager packageManager) {
        kind = 5;
        CallbackRouter router = new CallbackRouter(16, this);
        primary = packageManager;
        new channel.MethodChannel(messenger, "flutter/processtext", channel.StandardMethodCodec.INSTANCE).setMethodCallHandler(router);
    }

    /**
     * From API 35, when a helper is given, the codec is added to the helper's loudness controller
     * if one exists. If no controller exists or the controller accepts the codec, the codec is
     * also recorded in the helper's set. checkState fails if that set already held this codec.
     */
    public CodecBridge(MediaCodec mediaCodec, channel.CompositeHelper helper) {
        kind = 14;
        primary = mediaCodec;
        secondary = helper;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && helper != null) {
            LoudnessCodecController loudnessController = (LoudnessCodecController) helper.loudnessController;
            if (loudnessController == null || loudnessController.addMediaCodec(mediaCodec)) {
                StateChecks.checkState(((HashSet) helper.content).add(mediaCodec));
            }
        }
    }

    /**
     * The config argument is not stored.
     */
    public CodecBridge(common.MessageChannel messageChannel, emoji.EmojiConfig config, emoji.GlyphChecker checker) {
        kind = 23;
        primary = messageChannel;
        secondary = checker;
    }

    public CodecBridge(streaming.SessionClient client) {
        kind = 24;
        secondary = client;
        // The Handler for this session client role is created here, with null passed to
        // createHandler.
        primary = mediautil.MediaUtil.createHandler(null);
    }
}
