/*
 * Owns one Loader holding an untyped jni reference, which is null initially.
 */
package engine;

public class EngineBinding {
    public final Loader loader = new Loader();

    public static class Loader {
        public Object jni;
    }
}
