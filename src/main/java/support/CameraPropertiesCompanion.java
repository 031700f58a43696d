package support;

public class CameraPropertiesCompanion {
}
