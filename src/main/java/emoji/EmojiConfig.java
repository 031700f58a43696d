/*
 * An empty configuration class with no fields or behaviour of its own.
 */
package emoji;

public class EmojiConfig {
}
