package extractor;

// Where an extractor writes one track's samples.
public interface TrackOutput {
}
