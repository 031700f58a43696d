package processing;

public class OutConfig {
    // Bits: 1 PREVIEW, 2 VIDEO_CAPTURE, 4 IMAGE_CAPTURE.
    public int targets;

    /**
     * targets is a bit set; for example, 5 means PREVIEW and IMAGE_CAPTURE.
     */
    public OutConfig(int targets) {
        this.targets = targets;
    }
}
