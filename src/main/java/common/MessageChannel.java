package common;

// A message channel's name and codec; whoever builds it assigns the fields.
public class MessageChannel {
    public String name;
    /**
     * Encodes and decodes the messages of the channel named by name.
     */
    public channel.MessageCodec codec;
}
