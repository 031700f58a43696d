package registry;

/**
 * Empty type that serves as the value in the registry's entry map.
 */
public class Entry {
}
