/*
 * One metadata name and value pair attached to a stored event.
 */
package eventstore;

public class MetadataEntry {
    public String key;
    public String value;

    public MetadataEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
