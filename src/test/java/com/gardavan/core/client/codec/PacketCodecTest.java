/*
 * Checks that PacketCodec.decode splits a byte stream into messages. It must emit each complete
 * frame, return the bytes of a trailing partial frame untouched, and finish that frame once the
 * rest arrives prepended with the leftover.
 */
package com.gardavan.core.client.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.gardavan.core.client.bean.TcpMsg;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PacketCodecTest {

    /**
     * Builds one wire frame as the bytes from encode followed by the body itself, which is the
     * layout the test expects decode to read.
     */
    private static byte[] frame(PacketCodec codec, int module, int cmd, byte[] body) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(codec.encode(new TcpMsg(module, cmd, body, TcpMsg.MsgType.Send)));
        out.write(body);
        return out.toByteArray();
    }

    @Test
    public void decodesWholeFramesAndKeepsAPartialOne() throws Exception {
        PacketCodec codec = new PacketCodec();
        byte[] first = frame(codec, 241, 242, new byte[] {8, 1});
        byte[] second = frame(codec, 20, 100, new byte[300]);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(first);
        // Only the first 10 bytes of the second frame are added, leaving it incomplete.
        stream.write(second, 0, 10);

        List<TcpMsg> msgs = new ArrayList<>();
        byte[] rest = codec.decode(stream.toByteArray(), msgs);

        assertEquals(1, msgs.size());
        assertEquals(241, msgs.get(0).getFrom());
        assertEquals(242, msgs.get(0).getTo());
        assertArrayEquals(new byte[] {8, 1}, msgs.get(0).getData());
        assertEquals(10, rest.length);

        // The leftover plus the remaining bytes of the second frame rebuild it exactly, so nothing
        // should remain.
        stream.reset();
        stream.write(rest);
        stream.write(second, 10, second.length - 10);
        msgs.clear();
        assertEquals(0, codec.decode(stream.toByteArray(), msgs).length);
        assertEquals(1, msgs.size());
        assertEquals(300, msgs.get(0).getData().length);
        assertEquals(100, msgs.get(0).getTo());
    }
}
