// Stand-in for CameraX's ImageCaptureFailedForSpecificCombinationQuirk device-quirk marker (outside code that can't be had here).
package androidx.camera.core.internal.compat.quirk;

public class ImageCaptureFailedForSpecificCombinationQuirk {
}
