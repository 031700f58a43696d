package video;

// The sample sink handed out for every track.
public class SampleTrack implements extractor.TrackOutput {
}
