/*
 * A Runnable whose run closes target as a processing.SurfaceOutput when kind is 17. Any other kind
 * does nothing.
 */
package common;

public class CloseTask implements Runnable {
    public final int kind;
    public Object target;

    public CloseTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 17) {
            ((processing.SurfaceOutput) target).close();
        }
    }
}
