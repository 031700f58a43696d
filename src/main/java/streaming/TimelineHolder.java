package streaming;

/**
 * Mutable holder for one untyped timeline value, shared by reference.
 */
public class TimelineHolder {
    public Object value;

    public TimelineHolder(Object value) {
        this.value = value;
    }
}
