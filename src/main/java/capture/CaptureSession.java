/*
 * Session that can be shut down through close.
 */
package capture;

public interface CaptureSession {
    void close();
}
