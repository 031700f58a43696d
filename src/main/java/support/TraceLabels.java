package support;

public final class TraceLabels {
    // Trace section names are limited to 127 characters.
    public static String label(String name) {
        // For example, a 200-character name keeps only its first 127 characters.
        return name.length() <= 127 ? name : name.substring(0, 127);
    }
}
