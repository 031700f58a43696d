package streaming;

/**
 * Holds the RtpMap of one media description in a public, reassignable field.
 */
public class MediaDescription {
    public RtpMap rtpMap;

    public MediaDescription(RtpMap rtpMap) {
        this.rtpMap = rtpMap;
    }
}
