package streaming;

import android.os.Handler;
import java.util.ArrayList;

/**
 * Bundles what a period's tracks share: the channel factory, the loader listener, the timeline
 * holder and the handler. It also holds the list of per-track loaders and a flag that marks the
 * track list as complete.
 */
public class MediaPeriod {
    public ChannelFactory channelFactory;
    public ArrayList trackLoaders = new ArrayList();
    public loader.SessionListener loaderListener;
    public TimelineHolder timelineHolder;
    public Handler handler;
    /**
     * Volatile, so the true written by PeriodRunnable on one thread is seen by readers on other
     * threads without locking.
     */
    public volatile boolean tracksEnded;

    public MediaPeriod(ChannelFactory channelFactory, loader.SessionListener loaderListener, TimelineHolder timelineHolder, Handler handler) {
        this.channelFactory = channelFactory;
        this.loaderListener = loaderListener;
        this.timelineHolder = timelineHolder;
        this.handler = handler;
    }
}
