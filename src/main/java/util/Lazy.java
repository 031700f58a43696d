package util;

/**
 * Holds a value given up front; getValue returns it as stored and computes nothing.
 */
public class Lazy {
    public Object value;

    public Lazy(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
