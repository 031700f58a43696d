/*
 * Abstract base that pairs a process step with a public, unsynchronized stopRequested flag.
 */
package capture;

public abstract class CaptureController {
    public boolean stopRequested;

    public abstract void process();
}
