package util;

import cameraconfig.CaptureKind;
import common.UseCase;
import java.util.ArrayList;
import stabilization.StabilizationMode;

/**
 * Helpers that read stabilization and capture-type settings from use case configs.
 */
public class StabilizationUtils {
    // The mode that the first new use case asking for one asks for.
    public static StabilizationMode resolveStabilization(ArrayList useCases, camera.ConfigFunction configs) {
        // Use cases are checked in list order, and the first mode other than UNSPECIFIED wins. For
        // example, [video with none, ON, PREVIEW] gives ON, and an empty list or one where none
        // asks gives UNSPECIFIED.
        for (Object useCase : useCases) {
            // configs turns each use case into the config to read, and a use case with no
            // stabilization option reads as UNSPECIFIED.
            Object mode = configs.apply((UseCase) useCase).retrieveOption(cameraconfig.UseCaseConfig.STABILIZATION_MODE, StabilizationMode.UNSPECIFIED);
            if (mode != StabilizationMode.UNSPECIFIED) {
                return (StabilizationMode) mode;
            }
        }
        return StabilizationMode.UNSPECIFIED;
    }

    public static boolean isVideoCapture(UseCase useCase) {
        // Reads the use case's current config only, not any config it may later be resolved to.
        return useCase.currentConfig.getTargetType() == CaptureKind.VIDEO_CAPTURE;
    }
}
