// Stand-in for the Flutter engine's JNI bridge (outside code that can't be had here).
package io.flutter.embedding.engine;

public class FlutterJNI {
    public boolean fontManagerPrefetched;

    /**
     * Sets a flag only; the engine's version calls into native code.
     */
    public void prefetchDefaultFontManager() {
        fontManagerPrefetched = true;
    }
}
