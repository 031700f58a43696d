package util;

public class MimeTypes {
    // ASCII upper case of an RTP encoding name.
    public static String normalize(String encoding) {
        char[] chars = encoding.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= 'a' && chars[i] <= 'z') {
                // Subtracting 32 maps 'a'..'z' to 'A'..'Z'; all other characters, non-ASCII
                // included, stay as they are.
                chars[i] -= 32;
            }
        }
        return new String(chars);
    }
}
