/*
 * A MediaExtractor with no members beyond the marker interface.
 */
package formats;

import extractor.MediaExtractor;

public class DefaultFormatExtractor implements MediaExtractor {
}
