package extractor;

// A stream's seek information.
public interface SeekMap {
}
