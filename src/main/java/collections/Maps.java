package collections;

public class Maps {
    // A HashMap capacity that holds expectedSize entries without resizing.
    public static int capacityFor(int expectedSize) {
        // For example, 12 gives 12 / 0.75 + 1 = 17; sizes below 3 just add one.
        return expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75f + 1);
    }
}
