package util;

import java.util.StringJoiner;

/**
 * Turns a target bit mask into names joined with '|'.
 */
public class TargetNames {
    public static String describe(int targets) {
        StringJoiner names = new StringJoiner("|");
        String[] all = {"PREVIEW", "VIDEO_CAPTURE", "IMAGE_CAPTURE"};
        for (int i = 0; i < all.length; i++) {
            // Bit i selects all[i], so 5 (0b101) gives "PREVIEW|IMAGE_CAPTURE" and 0 gives an
            // empty string; bits above 2 are ignored.
            if ((targets & (1 << i)) != 0) {
                names.add(all[i]);
            }
        }
        return names.toString();
    }
}
