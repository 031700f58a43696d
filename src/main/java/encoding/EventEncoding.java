package encoding;

// The name of a payload's encoding.
public class EventEncoding {
    /**
     * Holds the encoding name as given, for example "proto".
     */
    public String name;

    public EventEncoding(String name) {
        this.name = name;
    }
}
