/*
 * Robolectric tests of CodecBridge in its various constructor forms: stream spec resolution
 * through a SupportedSurfaceCombination registered under camera id "0", zoom requests against
 * shadowed CameraCharacteristics, session callback fan-out, surface processor results with their
 * logging, and device quirk lookup. State carries across calls within a test: the ssc field is
 * reused by every resolve and its featureSettings are read afterwards. The static DeviceQuirks
 * list and SDK_INT are also changed and then put back.
 */
package app.bridge;

import static android.hardware.camera2.CaptureRequest.*;
import static cameraconfig.CaptureKind.*;
import static cameraconfig.UseCaseConfig.*;
import static org.junit.Assert.*;

import android.graphics.Rect;
import android.hardware.camera2.*;
import android.os.Build;
import android.util.*;
import androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk;
import camera.*;
import cameraconfig.*;
import common.*;
import java.util.*;
import java.util.concurrent.CancellationException;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import processing.*;
import session.*;
import streamspec.SpecResult;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * Three sizes shared by all tests: 1920x1080, 1280x720 and 640x480.
     */
    static Size FHD = new Size(1920, 1080), HD = new Size(1280, 720), VGA = new Size(640, 480);
    /**
     * JUnit creates a new test object for each test method, so each test starts with a fresh ssc.
     * Within a test, its featureSettings reflect only the most recent resolve call.
     */
    SupportedSurfaceCombination ssc = new SupportedSurfaceCombination();

    /**
     * kv holds option/value pairs in turn, and an odd count throws at kv[i + 1]. Only format 34
     * gets an attached HD SDR StreamSpec, which is why 1222 expects an attached format-35 use case
     * to fail.
     */
    static UseCase uc(int format, CaptureKind kind, Object... kv) {
        Map m = new HashMap();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        UseCase u = new UseCase(new UseCaseConfig(format, kind, m));
        if (format == 34) u.attachedStreamSpec = new StreamSpec(HD, DynamicRange.SDR, null);
        return u;
    }

    /**
     * Each call installs a fresh DisplayInfo, resolvers and registry, but always the same ssc
     * under id "0". CameraInfo offers format 35 at FHD or VGA, format 34 at HD or VGA, and format
     * 4101 at FHD only, so any id other than "0" cannot be resolved. The use case arrays are
     * copied into new ArrayLists before they are passed in.
     */
    SpecResult resolve(String id, boolean combo, List attached, UseCase... news) {
        ssc.displayInfo = new DisplayInfo(FHD);
        ssc.dynamicRangeResolver = new DynamicRangeResolver();
        // High-speed sizes come from a Lazy wrapping VGA and HD.
        ssc.highSpeedResolver = new highspeed.HighSpeedResolver(new util.Lazy(List.of(VGA, HD)));
        CombinationRegistry reg = new CombinationRegistry();
        reg.surfaceCombinations.put("0", ssc);
        CameraInfo info = new CameraInfo(id, null, Map.of(35, List.of(FHD, VGA), 34, List.of(HD, VGA), 4101, List.of(FHD)));
        return new CodecBridge(0, reg, new CameraCoordinator()).resolveSuggestedStreamSpecs(0, info,
                new ArrayList(List.of(news)), new ArrayList(attached), new CameraConfig(Map.of()), null, combo);
    }

    /**
     * Casts the use case's entry to StreamSpec; a use case with no entry throws
     * NullPointerException here.
     */
    static Size size(SpecResult r, UseCase u) {
        return ((StreamSpec) r.streamSpecs.get(u)).resolution;
    }

    /**
     * Accepts any Exception type and returns "SimpleName: message", so one string check covers
     * both the class and the text.
     */
    static String err(ThrowingRunnable run) {
        Exception e = assertThrows(Exception.class, run);
        return e.getClass().getSimpleName() + ": " + e.getMessage();
    }

    @Test
    public void resolveStreamSpecs() {
        // video and preview carry priorities 1 and 2. The attached spec comes back as the same
        // instance, video resolves to FHD and preview to HD.
        UseCase att = uc(34, PREVIEW), video = uc(35, VIDEO_CAPTURE, PRIORITY, 1), preview = uc(34, PREVIEW, PRIORITY, 2);
        SpecResult r = resolve("0", false, List.of(att), video, preview);
        assertSame(att.attachedStreamSpec, r.streamSpecs.get(att));
        assertEquals(FHD, size(r, video));
        assertEquals(HD, size(r, preview));
        // The error message ends with the unknown id, here "9".
        assertTrue(err(() -> resolve("9", false, List.of(att), video)).endsWith("No such camera id in supported combination list: 9"));
        // A new use case with session type 1 beside an attached one using the default type must
        // fail with IllegalArgumentException.
        assertTrue(err(() -> resolve("0", false, List.of(att), uc(35, PREVIEW, SESSION_TYPE, 1))).startsWith("IllegalArgumentException: All sessionTypes"));
        // Only one use case asks for strict frame rate, which is rejected as an
        // IllegalStateException with this exact message.
        assertEquals("IllegalStateException: All isStrictFpsRequired should be the same",
                err(() -> resolve("0", false, List.of(att), video, uc(35, PREVIEW, STRICT_FRAME_RATE, true))));
        // Format 256 has no sizes in CameraInfo, and a target of 30-60 fps is added; resolution
        // fails with IllegalArgumentException.
        UseCase noSize = uc(256, PREVIEW, TARGET_FRAME_RATE, new Range<>(30, 60));
        assertTrue(err(() -> resolve("0", false, List.of(), noSize)).startsWith("IllegalArgumentException"));
        assertFalse(ssc.featureSettings.requiresFeatureComboQuery);
        // 60 fps only: retried with combo
        err(() -> resolve("0", true, List.of(), noSize));
        assertTrue(ssc.featureSettings.requiresFeatureComboQuery);
    }

    @Test
    public void highSpeedFrameRatesAndCheckingMethods() {
        // Both use cases use session type 1, with targets of 100-240 and 120-480 fps.
        UseCase att = uc(34, PREVIEW, SESSION_TYPE, 1, TARGET_FRAME_RATE, new Range<>(100, 240));
        UseCase yuv = uc(35, PREVIEW, SESSION_TYPE, 1, TARGET_FRAME_RATE, new Range<>(120, 480));
        assertEquals(VGA, size(resolve("0", false, List.of(att), yuv), yuv));
        // The recorded target is the overlap of the two ranges: max(100,120)=120 up to
        // min(240,480)=240, and the use case gets VGA.
        assertEquals(new Range<>(120, 240), ssc.featureSettings.targetFrameRate);
        // With only an attached use case and no new ones, the reported limit is Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, resolve("0", false, List.of(att)).limit);
        // one feature, then two
        resolve("0", true, List.of(), uc(4101, PREVIEW));
        // Format 4101 alone does not need a combo query. Adding a 30-60 fps target in the next
        // call does, and it also sets hasJpegROutput.
        assertFalse(ssc.featureSettings.requiresFeatureComboQuery);
        resolve("0", true, List.of(), uc(4101, PREVIEW, TARGET_FRAME_RATE, new Range<>(30, 60)));
        assertTrue(ssc.featureSettings.requiresFeatureComboQuery && ssc.featureSettings.hasJpegROutput);
        assertTrue(err(() -> resolve("0", false, List.of(uc(35, PREVIEW)))).contains("Attached stream spec cannot be null"));
    }

    @Test
    public void stabilizationAndHdrFromUseCaseConfigs() {
        // preview asks for PREVIEW stabilization while ssc reports no support for it by default.
        UseCase video = uc(35, VIDEO_CAPTURE), preview = uc(34, PREVIEW, STABILIZATION_MODE, stabilization.StabilizationMode.PREVIEW);
        // With combo true, the unsupported preview stabilization is rejected. With combo false
        // (the next line) it still resolves, and preview gets HD.
        assertEquals("IllegalArgumentException: Preview stabilization is not supported by the camera.", err(() -> resolve("0", true, List.of(), video, preview)));
        assertEquals(HD, size(resolve("0", false, List.of(), video, preview), preview));
        ssc.isPreviewStabilizationSupported = true;
        resolve("0", true, List.of(), video, preview);
        assertSame(stabilization.StabilizationMode.PREVIEW, ssc.featureSettings.stabilizationMode);
        // the first use case asking for a mode wins; ON never needs preview support
        resolve("0", true, List.of(), video, uc(35, PREVIEW, STABILIZATION_MODE, stabilization.StabilizationMode.ON), preview);
        assertSame(stabilization.StabilizationMode.ON, ssc.featureSettings.stabilizationMode);
        // An HDR preview beside an SDR video keeps each one's own dynamic range. It requires a
        // 10-bit maximum depth and needs no combo query until a 30-60 fps target is added.
        UseCase hdr = uc(35, PREVIEW, DYNAMIC_RANGE, DynamicRange.HDR);
        SpecResult r = resolve("0", true, List.of(), video, hdr);
        assertSame(DynamicRange.HDR, ((StreamSpec) r.streamSpecs.get(hdr)).dynamicRange);
        assertSame(DynamicRange.SDR, ((StreamSpec) r.streamSpecs.get(video)).dynamicRange);
        assertTrue(ssc.featureSettings.requiredMaxBitDepth == 10 && !ssc.featureSettings.requiresFeatureComboQuery);
        resolve("0", true, List.of(), uc(35, PREVIEW, DYNAMIC_RANGE, DynamicRange.HDR, TARGET_FRAME_RATE, new Range<>(30, 60)));
        assertTrue(ssc.featureSettings.requiresFeatureComboQuery);
    }

    @Test
    public void zoom() {
        // The shadow lets the test set characteristics keys directly; the active array is
        // 4000x3000.
        CameraCharacteristics cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(cc);
        Rect rect = new Rect(0, 0, 4000, 3000);
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, rect);
        // This bridge's zoom range is 0.5 to 8, and min and max report exactly those bounds.
        CodecBridge zoom = new CodecBridge(0, new Range<>(0.5f, 8f), new CameraMetadataHolder(new support.CameraProperties(cc)));
        assertEquals(List.of(0.5f, 8f), List.of(zoom.getMinZoom(), zoom.getMaxZoom()));
        assertEquals(rect, zoom.getActiveArraySize());
        RequestProcessor p = new RequestProcessor();
        assertNotNull(zoom.buildZoomRequest(2f, p));
        // A ratio inside the range writes only CONTROL_ZOOM_RATIO while no settings overrides are
        // advertised.
        assertEquals(Map.of(CONTROL_ZOOM_RATIO, 2f), p.parameters);
        // Once overrides {0, 1} are advertised, the next request also writes
        // CONTROL_SETTINGS_OVERRIDE as 1.
        shadow.set(CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES, new int[]{0, 1});
        zoom.buildZoomRequest(8f, p);
        assertEquals(Map.of(CONTROL_ZOOM_RATIO, 8f, CONTROL_SETTINGS_OVERRIDE, 1), p.parameters);
        // Ratios above the maximum (8.5) or below the minimum (0.4) throw IllegalArgumentException
        // "Failed requirement.".
        assertEquals("IllegalArgumentException: Failed requirement.", err(() -> zoom.buildZoomRequest(8.5f, p)));
        err(() -> zoom.buildZoomRequest(0.4f, p));
        p.parameters.put(CONTROL_AE_LOCK, true);
        // Removes the zoom keys the bridge wrote and leaves unrelated keys such as
        // CONTROL_AE_LOCK.
        zoom.buildZoomKeys(p);
        assertEquals(Map.of(CONTROL_AE_LOCK, true), p.parameters);
        // At SDK 33, buildZoomKeys removes the zoom ratio but leaves the manually added override
        // key, as the assertion after the reset shows.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 33);
        zoom.buildZoomRequest(1f, p);
        p.parameters.put(CONTROL_SETTINGS_OVERRIDE, 1);
        zoom.buildZoomKeys(p);
        // SDK_INT is set back before the assertion, so a failing assertion does not leave 33 in
        // place.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        assertEquals(Map.of(CONTROL_AE_LOCK, true, CONTROL_SETTINGS_OVERRIDE, 1), p.parameters);
    }

    /**
     * Records each callback as n followed by the event; onConfigured records the simple class name
     * of the session it receives.
     */
    static CameraCaptureSession.StateCallback cb(List seen, int n) {
        return new CameraCaptureSession.StateCallback() {
            public void onConfigured(CameraCaptureSession s) { seen.add(n + s.getClass().getSimpleName()); }
            public void onConfigureFailed(CameraCaptureSession s) { seen.add(n + "failed"); }
            public void onClosed(CameraCaptureSession s) { seen.add(n + "closed"); }
        };
    }

    @Test
    public void sessionCallbacks() {
        List<String> seen = new ArrayList<>();
        // The bridge's secondary is itself a CodecBridge, whose own secondary is a CallbackList.
        CodecBridge holder = (CodecBridge) new CodecBridge(28).secondary;
        // Fired before any callbacks are set, so it records nothing in seen.
        holder.notifyConfigured("0");
        ((callbacks.CallbackList) holder.secondary).callbacks = List.of(cb(seen, 0), cb(seen, 1));
        holder.notifyConfigured("0");
        holder.notifyConfigureFailed("0");
        holder.notifyClosed("0");
        // Each notification reaches callback 0 and then callback 1. onConfigured receives a
        // CaptureSession, and failures and closes arrive in call order.
        assertEquals(List.of("0CaptureSession", "1CaptureSession", "0failed", "1failed", "0closed", "1closed"), seen);
    }

    @Test
    public void surfaceProcessorCallbacks() {
        SurfaceProcessor processor = new SurfaceProcessor();
        SurfaceOutput live = new SurfaceOutput(), late = new SurfaceOutput();
        // OutConfig(2) sets only the VIDEO_CAPTURE bit.
        CodecBridge video = new CodecBridge(0, new channel.CompositeHelper(processor), new OutConfig(2));
        video.onSuccess(live);
        processor.released.set(true);
        // After release, a new output is not added to the processor; it is closed instead.
        video.onSuccess(late);
        assertEquals(List.of(live), processor.outputs);
        assertTrue(!live.closed && late.closed);
        video.onFailure(new CancellationException());
        // A bridge with no helper and targets 5 (PREVIEW and IMAGE_CAPTURE) gets a cancellation
        // too.
        new CodecBridge(0, null, new OutConfig(5)).onFailure(new CancellationException());
        video.onFailure(new IllegalStateException());
        String logs = "";
        // The greedy regex drops everything up to the last "Surface." in each message, leaving its
        // tail, and the type number is prefixed to each entry.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("SurfaceProcessorNode")) logs += l.type + l.msg.replaceAll(".*Surface\\.", "") + ";";
        // The first cancellation logs at DEBUG with nothing after "Surface.". The helper-less
        // cancellation and the IllegalStateException log at WARN, each naming its targets.
        assertEquals(Log.DEBUG + ";" + Log.WARN + " Target: PREVIEW|IMAGE_CAPTURE;" + Log.WARN + " Target: VIDEO_CAPTURE;", logs);
    }

    @Test
    public void deviceQuirks() {
        CodecBridge none = new CodecBridge(20);
        // With no quirks registered, both references are null.
        assertTrue(none.primary == null && none.secondary == null);
        Object quirk = new PreviewGreenTintQuirk();
        quirks.DeviceQuirks.INSTANCE.quirks.add(quirk);
        CodecBridge some = new CodecBridge(20);
        // The shared static list is cleared before asserting, so a failed assertion does not leave
        // the quirk registered for other tests.
        quirks.DeviceQuirks.INSTANCE.quirks.clear();
        // secondary is the very quirk object that was registered, while primary stays null.
        assertTrue(some.primary == null && some.secondary == quirk);
    }
}
