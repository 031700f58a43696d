/*
 * Immutable holder for one integer generation number.
 */
package app.bridge;

public class ConfigGeneration {
    public final int number;

    public ConfigGeneration(int number) {
        this.number = number;
    }
}
