/*
 * Linear search reporting whether an int array holds a value; an empty array gives false.
 */
package collections;

public class IntArrays {
    public static boolean contains(int value, int[] array) {
        for (int item : array) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }
}
