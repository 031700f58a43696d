/*
 * Decodes "SystemUiOverlay.top" and "SystemUiOverlay.bottom" into overlay constants; any other
 * name throws NoSuchFieldException, and a null name throws NullPointerException from the switch.
 */
package app.bridge;

public enum OverlayKind {
    TOP_OVERLAYS,
    BOTTOM_OVERLAYS;

    public static OverlayKind fromValue(String encodedName) throws NoSuchFieldException {
        switch (encodedName) {
            case "SystemUiOverlay.top":
                return TOP_OVERLAYS;
            case "SystemUiOverlay.bottom":
                return BOTTOM_OVERLAYS;
            default:
                throw new NoSuchFieldException("No such SystemUiOverlay: " + encodedName);
        }
    }
}
