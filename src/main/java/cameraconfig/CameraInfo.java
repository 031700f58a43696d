/*
 * Holds a camera's id, sensor rectangle and supported sizes per image format, all stored and
 * returned as given, with no copying.
 */
package cameraconfig;

import android.graphics.Rect;
import java.util.Map;

public class CameraInfo {
    public String cameraId;
    public Rect sensorRect;
    // Image format -> List of Size, in the camera's order.
    public Map sizesByFormat;

    public CameraInfo(String cameraId, Rect sensorRect, Map sizesByFormat) {
        this.cameraId = cameraId;
        this.sensorRect = sensorRect;
        this.sizesByFormat = sizesByFormat;
    }

    public String getCameraId() {
        return cameraId;
    }

    public Rect getSensorRect() {
        return sensorRect;
    }
}
