package eventstore;

// Run on a database (inTransaction) or on a cursor (tryWithCursor).
public interface StoreFunction {
    /**
     * input is a SQLiteDatabase or a Cursor, and implementations cast it accordingly.
     */
    Object apply(Object input);
}
