package flatbuf;

import java.nio.ByteBuffer;

// A FlatBuffers table at position in a little-endian buffer.
public class Table {
    public ByteBuffer buffer;
    public int position;

    public Table(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    // The field's offset from position, or 0 when the vtable has no such field.
    public int offset(int vtableOffset) {
        // The int at position is a signed distance back to the table's vtable.
        int vtable = position - buffer.getInt(position);
        // The vtable's first short is its byte size; offsets past it mean the field is absent.
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}
