package util;

import cameraconfig.CaptureKind;
import common.UseCase;
import java.util.ArrayList;
import stabilization.StabilizationMode;

public class StabilizationUtils {
    // No stabilization option is named anywhere, so nothing is asked for.
    public static StabilizationMode resolveStabilization(ArrayList useCases, camera.ConfigFunction configs) {
        return StabilizationMode.UNSPECIFIED;
    }

    public static boolean isVideoCapture(UseCase useCase) {
        return useCase.currentConfig.getTargetType() == CaptureKind.VIDEO_CAPTURE;
    }
}
