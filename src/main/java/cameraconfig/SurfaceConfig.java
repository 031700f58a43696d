/*
 * Pairs an image format with a size. equals is not overridden, so instances compare by identity.
 */
package cameraconfig;

import android.util.Size;

public class SurfaceConfig {
    public int imageFormat;
    public Size size;

    public SurfaceConfig(int imageFormat, Size size) {
        this.imageFormat = imageFormat;
        this.size = size;
    }
}
