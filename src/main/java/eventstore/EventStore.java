/*
 * Stores transport events in an SQLite database named events.db, at schema version 1. onCreate
 * builds three tables: transport contexts, events that reference a context row, and metadata rows
 * that reference an event. getContextId finds a context row by backend name and priority.
 * tryWithCursor runs a StoreFunction over a cursor and closes the cursor even if the function
 * throws. inTransaction runs a StoreFunction over the writable database inside one transaction.
 */
package eventstore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EventStore extends SQLiteOpenHelper {
    // The encoding of rows whose payload_encoding is NULL.
    public static final encoding.EventEncoding DEFAULT_ENCODING = new encoding.EventEncoding("proto");
    public StoreConfig config;

    public EventStore(Context context, StoreConfig config) {
        super(context, "events.db", null, 1);
        this.config = config;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL REFERENCES transport_contexts(_id),"
                + " transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, payload_encoding TEXT,"
                + " payload BLOB NOT NULL, code INTEGER, inline INTEGER NOT NULL DEFAULT 1)");
        db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL REFERENCES events(_id),"
                + " name TEXT NOT NULL, value TEXT NOT NULL)");
    }

    /**
     * Nothing runs on upgrade, so raising the version passed to the constructor changes no tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    public static Long getContextId(SQLiteDatabase db, transport.TransportContext context) {
        // Priority is bound as text, like every rawQuery argument. The result is null when no row
        // matches, otherwise the first row's _id as a Long.
        return (Long) tryWithCursor(db.rawQuery("SELECT _id FROM transport_contexts WHERE backend_name = ? AND priority = ?",
                new String[]{context.backendName, String.valueOf(context.priority)}),
                c -> ((Cursor) c).moveToFirst() ? ((Cursor) c).getLong(0) : null);
    }

    public static Object tryWithCursor(Cursor cursor, StoreFunction fn) {
        try {
            return fn.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    public Object inTransaction(StoreFunction fn) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            Object result = fn.apply(db);
            // The transaction is marked successful only after fn returns. If fn throws,
            // endTransaction rolls back every change made inside it, and the exception still
            // propagates.
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}
