/*
 * A mutable box holding one value, which can be replaced at any time.
 */
package deferred;

public class Deferred {
    public Object value;

    public Deferred(Object value) {
        this.value = value;
    }
}
