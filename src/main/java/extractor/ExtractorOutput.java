package extractor;

// Receives an extractor's track outputs, its seek map and the end of the track list.
public interface ExtractorOutput {
    TrackOutput getRenderTarget(int id, int type);

    void onSeekMap(SeekMap seekMap);

    /**
     * Called once no further tracks will be requested through getRenderTarget.
     */
    void endTracks();
}
