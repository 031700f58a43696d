/*
 * A mutable holder for a single untyped state object, shared by reference.
 */
package common;

public class StateHolder {
    public Object state;
}
