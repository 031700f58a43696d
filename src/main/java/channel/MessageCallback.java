/*
 * Receives one decoded message and a Reply for sending the answer.
 */
package channel;

public interface MessageCallback {
    void onMessage(Object message, Reply reply);
}
