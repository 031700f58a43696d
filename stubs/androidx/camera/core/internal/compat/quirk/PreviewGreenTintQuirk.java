// Stand-in for CameraX's PreviewGreenTintQuirk device-quirk marker (outside code that can't be had here).
package androidx.camera.core.internal.compat.quirk;

public class PreviewGreenTintQuirk {
}
