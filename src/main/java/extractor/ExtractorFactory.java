/*
 * Supplies an array of MediaExtractor instances on request.
 */
package extractor;

public interface ExtractorFactory {
    MediaExtractor[] createExtractors();
}
