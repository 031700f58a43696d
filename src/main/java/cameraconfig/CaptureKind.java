/*
 * The two capture targets a use case config can declare.
 */
package cameraconfig;

public enum CaptureKind {
    PREVIEW,
    VIDEO_CAPTURE
}
