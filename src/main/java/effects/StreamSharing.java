/*
 * A use case that carries a VirtualCameraAdapter of child use cases alongside its configuration.
 */
package effects;

public class StreamSharing extends common.UseCase {
    public VirtualCameraAdapter children;

    public StreamSharing(cameraconfig.UseCaseConfig currentConfig, VirtualCameraAdapter children) {
        super(currentConfig);
        this.children = children;
    }
}
