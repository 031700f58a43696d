package streaming;

// Handed in by the caller: gives the Loadable for one track.
public interface ChannelFactory {
    /**
     * Called once per TrackLoader, with trackId passed through unchanged.
     */
    Loadable createLoadable(TrackInfo track, int trackId);
}
