package streaming;

import java.util.Map;

/**
 * Session-level attribute map and list of media descriptions, both kept by reference as passed in.
 */
public class SessionDescription {
    public Map attributes;
    public collect.RegularList mediaDescriptions;

    public SessionDescription(Map attributes, collect.RegularList mediaDescriptions) {
        this.attributes = attributes;
        this.mediaDescriptions = mediaDescriptions;
    }
}
