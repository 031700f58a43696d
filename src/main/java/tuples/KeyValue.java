package tuples;

/**
 * Mutable untyped pair; both fields are public and reassignable.
 */
public class KeyValue {
    public Object first;
    public Object second;

    public KeyValue(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
