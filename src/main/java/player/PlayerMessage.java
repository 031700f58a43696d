package player;

/**
 * A message sent to a Target with an int type and a payload. Its delivery result is recorded under
 * the message's own monitor, so threads waiting on the message can wake.
 */
public class PlayerMessage {
    public interface Target {
        void handleMessage(int type, Object payload) throws PlaybackFailure;
    }

    public final Target target;
    public final int type;
    public final Object payload;
    public boolean delivered;
    public boolean processed;

    public PlayerMessage(Target target, int type, Object payload) {
        this.target = target;
        this.type = type;
        this.payload = payload;
    }

    /**
     * OR-ing keeps delivered true once any call passes true. notifyAll wakes every thread blocked
     * in wait() on this message.
     */
    public synchronized void markProcessed(boolean delivered) {
        this.delivered |= delivered;
        processed = true;
        notifyAll();
    }
}
