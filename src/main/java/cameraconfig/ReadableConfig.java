/*
 * Reads a named option, or returns the given fallback when the option is absent.
 */
package cameraconfig;

public interface ReadableConfig {
    Object retrieveOption(String option, Object valueIfMissing);
}
