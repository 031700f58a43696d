package datasource;

// A source of bytes for a parser.
public interface DataReader {
}
