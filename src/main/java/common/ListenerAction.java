/*
 * A callback applied to each listener, as ListenerSet.sendEvent does.
 */
package common;

public interface ListenerAction {
    void releaseResource(Object listener);
}
