package streaming;

// The DESCRIBE response's data that each track keeps.
public class SessionTiming {
}
