package streaming;

/**
 * Creates one track's Loadable through the given ChannelFactory during construction and pairs it
 * with a fresh Loader.
 */
public class TrackLoader {
    public LoadState state;
    public loader.Loader loader = new loader.Loader();

    public TrackLoader(MediaPeriod period, TrackInfo track, int trackId, ChannelFactory channelFactory) {
        state = new LoadState(channelFactory.createLoadable(track, trackId));
    }
}
