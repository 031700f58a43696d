/*
 * Mutable, unsynchronized holder for one untyped value.
 */
package app.dispatch;

public class PendingUpdate {
    public Object value;
}
