/*
 * Abstract base whose subclasses implement process. stopRequested is a public flag that starts
 * false.
 */
package pipeline;

public abstract class FrameProcessor {
    public boolean stopRequested;

    public abstract void process();
}
