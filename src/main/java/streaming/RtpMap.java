package streaming;

/**
 * Holds an RTP encoding name exactly as it was passed in.
 */
public class RtpMap {
    public String encoding;

    public RtpMap(String encoding) {
        this.encoding = encoding;
    }
}
