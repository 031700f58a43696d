package camera;

import java.util.HashMap;

public class ConfigFunction {
    public final int kind;
    public HashMap configsByUseCase;
    public cameraconfig.CameraInfo cameraInfo;

    public ConfigFunction(int kind, HashMap configsByUseCase, cameraconfig.CameraInfo cameraInfo) {
        this.kind = kind;
        this.configsByUseCase = configsByUseCase;
        this.cameraInfo = cameraInfo;
    }
}
