/*
 * Abstract base that holds a lock object, a scheduled-task slot and a pending update, which
 * subclasses apply.
 */
package app.dispatch;

public abstract class UpdateCoordinator {
    public final Object lock = new Object();
    public Object scheduledTask;
    public PendingUpdate pendingUpdate;

    public abstract void applyUpdate(PendingUpdate update);
}
