/*
 * Holds one untyped, mutable targets reference.
 */
package bridge;

public class BridgeHost {
    public Object targets;
}
