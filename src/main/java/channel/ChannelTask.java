/*
 * Task with one execute method, no arguments and no result.
 */
package channel;

public interface ChannelTask {
    void execute();
}
