/*
 * Holds one untyped scope object, which is public, mutable and null until assigned.
 */
package holder;

public class ScopedView {
    public Object scope;
}
