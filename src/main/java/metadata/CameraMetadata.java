package metadata;

import android.hardware.camera2.CameraCharacteristics;

public interface CameraMetadata {
    // Null when the camera does not have the characteristic.
    <T> T get(CameraCharacteristics.Key<T> key);
}
