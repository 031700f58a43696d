/*
 * Decodes the strings "Brightness.light" and "Brightness.dark" into constants; any other string
 * throws NoSuchFieldException.
 */
package app.bridge;

public enum Brightness {
    LIGHT,
    DARK;

    public static Brightness fromValue(String encodedName) throws NoSuchFieldException {
        // A null name throws NullPointerException from the string switch.
        switch (encodedName) {
            case "Brightness.light":
                return LIGHT;
            case "Brightness.dark":
                return DARK;
            default:
                throw new NoSuchFieldException("No such Brightness: " + encodedName);
        }
    }
}
