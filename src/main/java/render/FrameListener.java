package render;

// Told each time the codec renders an output frame.
public interface FrameListener {
    /**
     * Units differ: presentationTimeUs is in microseconds, nanoTime in nanoseconds.
     */
    void onFrameRendered(codec.CodecAdapter codec, long presentationTimeUs, long nanoTime);
}
