package app.asset.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NtpClientTest {
    private static final long AHEAD = 10000L;

    /** Answers one SNTP request on 127.0.0.1:123 with a clock AHEAD ms in front, in the given mode. */
    private Thread answerOnce(final DatagramSocket server, final int mode) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    byte[] buffer = new byte[48];
                    DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                    server.receive(request);
                    byte[] reply = new byte[48];
                    reply[0] = (byte) ((3 << 3) | mode);
                    reply[1] = 1;
                    System.arraycopy(buffer, 40, reply, 24, 8);
                    long now = System.currentTimeMillis() + AHEAD;
                    new NtpClient().writeTimestamp(reply, 32, now);
                    new NtpClient().writeTimestamp(reply, 40, now);
                    server.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                } catch (Exception ignored) {
                }
            }
        };
        thread.start();
        return thread;
    }

    @Test
    public void theClockOffsetComesFromTheServersAnswerAndABadModeIsRefused() throws Exception {
        DatagramSocket server = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"));
        try {
            NtpClient client = new NtpClient();
            answerOnce(server, 4);
            assertTrue(client.requestTime("127.0.0.1", 3000));
            assertEquals(AHEAD, client.getClockOffset(), 1000);

            answerOnce(server, 3);
            assertFalse("a client-mode answer is not a server's", new NtpClient().requestTime("127.0.0.1", 3000));
        } finally {
            server.close();
        }
    }
}
