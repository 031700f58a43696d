package app.bridge;

import static org.junit.Assert.assertArrayEquals;

import events.EventMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    @Test
    public void md5_encodeEventMessage() {
        CodecBridge encoder = new CodecBridge(0);
        EventMessage first = new EventMessage("urn:a", "v1", 2L, 258L, new byte[]{9, 8});
        assertArrayEquals(new byte[]{'u', 'r', 'n', ':', 'a', 0, 'v', '1', 0, 0, 0, 0, 0, 0, 0, 0, 2,
                0, 0, 0, 0, 0, 0, 1, 2, 9, 8}, encoder.encode(first));
        // The buffer is reset, so nothing of the first message stays.
        EventMessage second = new EventMessage("s", "", -1L, 0L, new byte[0]);
        assertArrayEquals(new byte[]{'s', 0, 0, -1, -1, -1, -1, -1, -1, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0},
                encoder.encode(second));
    }
}
