package typeface;

import support.TypefaceBuilder;

/**
 * Holds a process-wide, replaceable TypefaceBuilder in a static field.
 */
public final class TypefaceSupport {
    public static TypefaceBuilder builder = new TypefaceBuilder();
}
