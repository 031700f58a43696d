package siv;

import proto.OutputPrefixType;

import java.util.HashMap;
import java.util.Map;

/**
 * UNKNOWN_PREFIX has no entry, so looking it up yields null, as any missing key does.
 */
public final class VariantTable {
    // A HashMap, unlike Map.of, can map a prefix type to null ("Variant is not set").
    public static final Map variants = new HashMap(Map.of(
            OutputPrefixType.TINK, Variant.TINK,
            OutputPrefixType.LEGACY, Variant.CRUNCHY,
            OutputPrefixType.CRUNCHY, Variant.CRUNCHY,
            OutputPrefixType.RAW, Variant.NO_PREFIX));
}
