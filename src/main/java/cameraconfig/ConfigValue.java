/*
 * Single-constant enum whose only value is DEFAULT.
 */
package cameraconfig;

public enum ConfigValue {
    DEFAULT
}
