package proto;

/**
 * Output prefix types, each paired with a fixed int number that getNumber returns.
 */
public enum OutputPrefixType {
    UNKNOWN_PREFIX(0), TINK(1), LEGACY(2), RAW(3), CRUNCHY(4);

    private final int number;

    OutputPrefixType(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
