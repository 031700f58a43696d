/*
 * A marker interface with no methods, implemented by DefaultFormatExtractor.
 */
package extractor;

public interface MediaExtractor {
}
