package streamspec;

import java.util.Map;

/**
 * Result of stream spec resolution: a spec for each use case plus an int limit.
 */
public class SpecResult {
    // UseCase -> StreamSpec
    public Map streamSpecs;
    public int limit;

    public SpecResult(Map streamSpecs, int limit) {
        this.streamSpecs = streamSpecs;
        this.limit = limit;
    }
}
