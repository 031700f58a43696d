/*
 * Mutable holder for a nullable session id and an untyped handler.
 */
package audio;

public class AudioSessionState {
    public Integer sessionId;
    public Object handler;
}
