package siv;

/**
 * The three variants that VariantTable maps output prefix types onto.
 */
public enum Variant {
    TINK, CRUNCHY, NO_PREFIX
}
