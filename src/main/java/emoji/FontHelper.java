/*
 * An empty helper type, passed to FontLoader and held there.
 */
package emoji;

public class FontHelper {
}
