/*
 * Supplies elapsed real time through an interface, so implementations can be swapped.
 */
package common;

public interface Clock {
    long elapsedRealtime();
}
