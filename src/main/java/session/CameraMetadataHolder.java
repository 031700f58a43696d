package session;

/**
 * Wraps one CameraProperties instance so that holders share the same camera metadata by reference.
 */
public class CameraMetadataHolder {
    public support.CameraProperties properties;

    public CameraMetadataHolder(support.CameraProperties properties) {
        this.properties = properties;
    }
}
