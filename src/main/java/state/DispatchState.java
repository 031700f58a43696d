package state;

public abstract class DispatchState {
    /**
     * Plain flags that this class never sets or reads itself.
     */
    public boolean running;
    public boolean pending;

    // Must clear running when done.
    public abstract void dispatch();
}
