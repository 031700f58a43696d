/*
 * Action interface whose perform takes no arguments and returns nothing.
 */
package app.dispatch;

public interface DeferredAction {
    void perform();
}
