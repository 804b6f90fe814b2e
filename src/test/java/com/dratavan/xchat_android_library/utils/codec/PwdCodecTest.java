/*
 * Round-trips a room password through PwdCodec.encode and decode. It also checks that decode
 * rejects text that encode did not produce, with IllegalArgumentException.
 */
package com.dratavan.xchat_android_library.utils.codec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class PwdCodecTest {

    @Test
    public void roomPasswordRoundTrip() {
        String code = PwdCodec.encode("房间8888");
        // A code equal to the password would show that nothing was encoded.
        assertNotEquals("房间8888", code);
        // the same password always gives the same code: the room screen compares codes
        assertEquals(code, PwdCodec.encode("房间8888"));
        assertEquals("房间8888", PwdCodec.decode(code));
    }

    @Test
    public void textNotMadeByEncodeIsRefused() {
        try {
            PwdCodec.decode("not a code");
            // This line is reached only if decode returned normally, and it fails the test.
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
