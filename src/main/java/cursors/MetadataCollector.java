/*
 * Reads a cursor through to its end. Each row adds one MetadataEntry (columns 1 and 2) to the
 * HashSet stored under that row's event id in the caller's out map; a set is created the first
 * time an id is seen.
 */
package cursors;

import android.database.Cursor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

// Groups event_metadata rows (event_id, name, value) by Long event id.
public class MetadataCollector implements eventstore.StoreFunction {
    public HashMap out;

    public MetadataCollector(HashMap out) {
        this.out = out;
    }

    @Override
    public Object apply(Object input) {
        Cursor c = (Cursor) input;
        while (c.moveToNext()) {
            ((Set) out.computeIfAbsent(c.getLong(0), id -> new HashSet()))
                    .add(new eventstore.MetadataEntry(c.getString(1), c.getString(2)));
        }
        // The result lives only in out, so the return value is always null.
        return null;
    }
}
