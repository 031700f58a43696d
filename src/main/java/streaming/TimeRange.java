/*
 * Turns an npt range string into start and end times in milliseconds and reports any other form as
 * a ParserException.
 */
package streaming;

import media.ParserException;

// The SDP range attribute in ms; an open end is -9223372036854775807.
public class TimeRange {
    /**
     * Whole-stream default: starts at 0 ms with an open end.
     */
    public static final TimeRange DEFAULT = new TimeRange(0, -9223372036854775807L);
    public final long startTimeMs;
    public final long endTimeMs;

    public TimeRange(long startTimeMs, long endTimeMs) {
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
    }

    // Reads "npt=<start>-[<end>]", where a time is seconds or h:m:s and the start may be "now".
    public static TimeRange parse(String text) throws ParserException {
        try {
            if (!text.startsWith("npt=")) {
                throw new ParserException("Unsupported range: " + text);
            }
            // A limit of 2 splits at the first '-' only. Input with no '-' yields one part, so
            // parts[1] throws, and a leading '-' as in "npt=-5-" leaves an empty start that cannot
            // parse.
            String[] parts = text.substring(4).split("-", 2);
            long start = parts[0].equals("now") ? 0 : toMs(parts[0]);
            // An empty end, as in "npt=10-", means open-ended, so that range is 10000 ms to no
            // end.
            long end = parts[1].isEmpty() ? -9223372036854775807L : toMs(parts[1]);
            return new TimeRange(start, end);
        } catch (RuntimeException e) {
            throw new ParserException("Malformed range: " + text);
        }
    }

    private static long toMs(String time) {
        double seconds = 0;
        // Each colon-separated field scales the running total by 60: "1:02:03.5" gives
        // (1*60+2)*60+3.5 = 3723.5 s, while a plain "90" is 90 s.
        for (String part : time.split(":")) {
            seconds = seconds * 60 + Double.parseDouble(part);
        }
        // The negated test also rejects NaN, which fails every comparison; infinity is rejected
        // separately.
        if (!(seconds >= 0) || Double.isInfinite(seconds)) {
            throw new NumberFormatException(time);
        }
        // Rounds to the nearest millisecond, so 3723.5 s becomes 3723500. Huge finite values
        // saturate at Long.MAX_VALUE.
        return Math.round(seconds * 1000);
    }
}
