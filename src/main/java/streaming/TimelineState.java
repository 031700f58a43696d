package streaming;

// The media source's timeline values; refresh() (the caller's) publishes them.
public abstract class TimelineState {
    public long durationUs;
    public boolean isSeekable;
    public boolean isLive;
    /**
     * Starts as a placeholder; the other fields are zero or false until set.
     */
    public boolean isPlaceholder = true;

    public abstract void refresh();
}
