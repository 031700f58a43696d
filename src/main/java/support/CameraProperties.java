package support;

import android.hardware.camera2.CameraCharacteristics;

/**
 * Adapts CameraCharacteristics to the CameraMetadata interface by delegating each key lookup.
 */
public class CameraProperties implements metadata.CameraMetadata {
    public CameraCharacteristics characteristics;

    public CameraProperties(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    @Override
    public <T> T get(CameraCharacteristics.Key<T> key) {
        // Passes the typed key straight through; CameraCharacteristics returns null for a key the
        // device does not report.
        return characteristics.get(key);
    }
}
