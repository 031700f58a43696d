package registry;

/**
 * Empty type whose equals and hashCode are identity-based, inherited from Object.
 */
public class EntryKey {
}
