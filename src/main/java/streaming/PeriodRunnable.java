package streaming;

/**
 * Runnable that marks its period's track list as ended when it runs.
 */
public class PeriodRunnable implements Runnable {
    public final MediaPeriod period;
    public final int kind;

    public PeriodRunnable(MediaPeriod period, int kind) {
        this.period = period;
        this.kind = kind;
    }

    // Kind 0: the track list is complete.
    @Override
    public void run() {
        // Sets the flag for every kind value.
        period.tracksEnded = true;
    }
}
