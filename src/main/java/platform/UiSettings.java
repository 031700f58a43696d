/*
 * Holds one request for status bar and navigation bar styling: colors as Integer, icon brightness
 * as Brightness, and contrast enforcement as Boolean. The seven style fields are final and set
 * only in the constructor. store is the one mutable field and is assigned afterwards.
 */
package platform;

import app.bridge.Brightness;

// System-UI style; null means no change was requested.
public class UiSettings {
    public final Integer statusBarColor;
    public final Brightness statusBarIconBrightness;
    public final Boolean systemStatusBarContrastEnforced;
    public final Integer systemNavigationBarColor;
    public final Brightness systemNavigationBarIconBrightness;
    public final Integer systemNavigationBarDividerColor;
    public final Boolean systemNavigationBarContrastEnforced;
    // The event store that collectEvents loads from (set by the caller).
    public Object store;

    /**
     * Status bar settings come first, then navigation bar settings. The navigation divider color
     * sits between the navigation icon brightness and the navigation contrast flag, so keep
     * positional calls in this order.
     */
    public UiSettings(Integer statusBarColor, Brightness statusBarIconBrightness, Boolean systemStatusBarContrastEnforced,
            Integer systemNavigationBarColor, Brightness systemNavigationBarIconBrightness,
            Integer systemNavigationBarDividerColor, Boolean systemNavigationBarContrastEnforced) {
        this.statusBarColor = statusBarColor;
        this.statusBarIconBrightness = statusBarIconBrightness;
        this.systemStatusBarContrastEnforced = systemStatusBarContrastEnforced;
        this.systemNavigationBarColor = systemNavigationBarColor;
        this.systemNavigationBarIconBrightness = systemNavigationBarIconBrightness;
        this.systemNavigationBarDividerColor = systemNavigationBarDividerColor;
        this.systemNavigationBarContrastEnforced = systemNavigationBarContrastEnforced;
    }
}
