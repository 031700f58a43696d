/*
 * Holds one resetPending flag, which is false until set.
 */
package monitor;

public class RendererState {
    public boolean resetPending;
}
