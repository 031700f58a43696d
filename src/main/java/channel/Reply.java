/*
 * Receives one decoded reply value.
 */
package channel;

public interface Reply {
    void onReply(Object result);
}
