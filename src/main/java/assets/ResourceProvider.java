package assets;

/**
 * Looks up a string by key, with an optional locale.
 */
public interface ResourceProvider {
    // locale may be null.
    String getStringResource(String key, String locale);
}
