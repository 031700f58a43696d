/*
 * Target that gives up its resources through release.
 */
package capture;

public interface CaptureTarget {
    void release();
}
