/*
 * Public class that has no fields and no methods.
 */
package camera;

public class CameraCoordinator {
}
