package messaging;

/**
 * Setting a handler for a name replaces any earlier handler for that name.
 */
public interface BinaryMessenger {
    // One incoming handler per channel name; null removes it.
    void setMessageHandler(String channel, channel.MessageHandler handler);
}
