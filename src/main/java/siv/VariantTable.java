package siv;

import proto.OutputPrefixType;

import java.util.Map;

public final class VariantTable {
    public static final Map variants = Map.of(
            OutputPrefixType.TINK, Variant.TINK,
            OutputPrefixType.LEGACY, Variant.CRUNCHY,
            OutputPrefixType.CRUNCHY, Variant.CRUNCHY,
            OutputPrefixType.RAW, Variant.NO_PREFIX);
}
