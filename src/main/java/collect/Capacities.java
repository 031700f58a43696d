package collect;

public class Capacities {
    // Keeps oldCapacity while it suffices; otherwise grows it by half (at least to minCapacity).
    public static int expand(int oldCapacity, int minCapacity) {
        if (oldCapacity >= minCapacity) {
            return oldCapacity;
        }
        // Growth example: an old capacity of 10 grows to 10 + 5 + 1 = 16.
        int capacity = Math.max(oldCapacity + (oldCapacity >> 1) + 1, minCapacity);
        // A negative sum means int overflow, so the result is capped at Integer.MAX_VALUE.
        return capacity < 0 ? Integer.MAX_VALUE : capacity;
    }
}
