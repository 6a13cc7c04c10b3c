/*
 * Round-trips a DataBundle through its bytes and MessageCodec.decode. The bundle holds every value
 * kind, a nested bundle and ProtoArrays. The test then checks the defaults that the getters give
 * for absent keys. It also reads back a bare ProtoArray. Bytes that are cut short, null or
 * malformed give null, while zero bytes parse to an empty message.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class MessageCodecTest {
    @Test
    public void bundleComesBackFromItsBytes() {
        KeyBytes owner = new KeyBytes();
        ProtoArray names = new ProtoArray();
        names.add("a.txt");
        names.add("Ünïcode");
        ProtoArray entries = new ProtoArray();
        entries.add(owner.toStore());
        entries.add(-5);
        DataBundle bundle = new DataBundle();
        bundle.putBoolean(0, true);
        bundle.putInt(1, 42);
        // 1L << 40 is 1099511627776, beyond int range, so the long must keep more than 32 bits to
        // come back equal.
        bundle.putLong(2, 1L << 40);
        bundle.putString(3, "name");
        bundle.putBytes(4, new byte[] {1, 2, 3});
        bundle.put(5, owner.toStore());
        bundle.putList(6, names);
        bundle.put(7, entries);
        // Stored as null, key 8 reads back as null from getBundle, just as a key never set.
        bundle.put(8, (DataBundle) null);

        DataBundle read = MessageCodec.decode(bundle.toBytes());

        assertTrue(read.getBoolean(0));
        assertEquals(42, read.getInt(1));
        assertEquals(1L << 40, read.getLong(2));
        assertEquals("name", read.getString(3));
        assertArrayEquals(new byte[] {1, 2, 3}, read.getBytes(4));
        assertEquals(owner, KeyBytes.ofStore(read.getBundle(5)));
        assertEquals(2, read.getArray(6).items.size());
        assertEquals("Ünïcode", read.getArray(6).getString(1));
        assertEquals(owner, KeyBytes.ofStore(read.getValue(7).getBundle(0)));
        assertEquals(-5, read.getValue(7).getInt(1));
        // Encoding the decoded bundle again gives identical bytes, so decoding loses nothing the
        // encoder wrote.
        assertArrayEquals(bundle.toBytes(), read.toBytes());
        // absent keys
        assertNull(read.getBundle(8));
        assertNull(read.getString(9));
        assertNull(read.getBytes(9));
        assertFalse(read.getBoolean(9));
        // With a default given, an absent key yields it (true here, 7 below). Without one, the
        // getters give false, 0 or null.
        assertTrue(read.getBoolean(9, true));
        assertEquals(7, read.getInt(9, 7));
        assertEquals(0, read.getLong(9));
        // An absent array key gives an empty ProtoArray, not null.
        assertEquals(0, read.getArray(9).items.size());
    }

    @Test
    public void qrPayloadComesBackFromItsBytes() {
        ProtoArray payload = new ProtoArray();
        // Seven ints, read back by position: index 2 holds 8080 and index 6 holds 20.
        for (int part : new int[] {0, 1, 8080, 192, 168, 1, 20}) {
            payload.add(part);
        }
        ProtoArray read = ProtoArrayReader.read(payload.toBytes());
        assertEquals(7, read.items.size());
        assertEquals(8080, read.getInt(2));
        assertEquals(20, read.getInt(6));
    }

    @Test
    public void unreadableBytesGiveNull() {
        DataBundle bundle = new DataBundle();
        bundle.putString(0, "cut short");
        byte[] bytes = bundle.toBytes();
        // Dropping the last byte leaves the string field incomplete.
        byte[] cut = Arrays.copyOf(bytes, bytes.length - 1);

        assertNull(MessageCodec.decode(cut));
        assertNull(MessageCodec.parse(null));
        // Short malformed input gives null rather than throwing.
        assertNull(MessageCodec.decode(new byte[] {0, 0, 0, 1, 99}));
        assertNull(ProtoArrayReader.read(null));
        assertNull(ProtoArrayReader.read(new byte[] {2, 0}));
        // no bytes: an empty message, as the packed tables and an empty server answer read
        assertEquals(0, MessageCodec.parse(new byte[0]).fields.size());
        assertNull(MessageCodec.create(new byte[0]).getString(0));
    }
}
