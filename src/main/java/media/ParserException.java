package media;

// A malformed media description.
public class ParserException extends java.io.IOException {
    /**
     * An IOException, so it fits the throws clause of Parser.parse.
     */
    public ParserException(String message) {
        super(message);
    }
}
