package parsing;

// Reads a manifest from a reader.
public interface Parser {
    /**
     * uri identifies the source, and reader supplies its bytes.
     */
    Object parse(android.net.Uri uri, datasource.DataReader reader) throws java.io.IOException;
}
