package app.asset.crypto;

import android.os.SystemClock;

import app.lib.util.text.ByteStringDecoder.StringDecoder;
import app.lib.util.text.ByteStringDecoder.StringDecoder2;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * SNTP Client for retrieving network time. In order to find out the current time, use getNtpTime
 * followed by getLastElapsedRealtime. Here is an example of how to find the
 * current time: long ntpTime = ntpClient.getNtpTime() + SystemClock.elapsedRealtime() -
 * ntpClient.getLastElapsedRealtime()
 */
public class NtpClient {
	public static class NtpException extends Exception {
		public NtpException(String message) {
			super(message);
		}
	}

	/** Ntp time in unix epoch format. */
	public long ntpTime;

	/** The value of SystemClock.elapsedRealtime() corresponding to the ntp time. */
	public long lastElapsedRealtime;

	/** Round trip ntp-request time. */
	public long roundTripDelay;

	/** Offset between the server clock and the local clock. */
	public long clockOffset;

	public static void checkPacket(byte leap, byte mode, int stratum, long transmitTime) throws NtpException {
		// leap indicator 3: server clock not synchronized
		if (leap == 3) {
			throw new NtpException(StringDecoder2.decode(new byte[]{}, 60));
		}

		// only server (4) and broadcast (5) modes are accepted
		if ((mode != 4) && (mode != 5)) {
			throw new NtpException(StringDecoder2.decode(new byte[]{}, 51) + (int) mode);
		}

		// valid stratum range is 1..15
		if (stratum == 0 || stratum > 15) {
			throw new NtpException(StringDecoder.decode(new byte[]{}, 95) + stratum);
		}

		if (transmitTime == 0L) {
			throw new NtpException(StringDecoder2.decode(new byte[]{}, 144));
		}
	}

	// Check if Host can be resolved
	public boolean isHostResolvable(String host) {
		try {
			if (InetAddress.getByName(host) != null) {
				return true;
			}
		} catch (UnknownHostException ignored) {
		}
		return false;
	}

	// Get clock offset
	public long getClockOffset() {
		return clockOffset;
	}

	/**
	 * Get round trip time in milliseconds
	 */
	public long getRoundTripDelay() {
		return roundTripDelay;
	}

	public long getLastElapsedRealtime() {
		return lastElapsedRealtime;
	}

	/*
	 * Writes the timestamp to the buffer at the specified offset
	 */
	public final void writeTimestamp(byte[] buffer, int offset, long time) {
		if (time == 0) {
			Arrays.fill(buffer, offset, offset + 8, (byte) 0x0);
			return;
		}
		long seconds = time / 1000L;
		long milliseconds = time - seconds * 1000L;
		seconds += 2208988800L;

		// write seconds in big endian format
		buffer[offset++] = (byte)(seconds >> 24);
		buffer[offset++] = (byte)(seconds >> 16);
		buffer[offset++] = (byte)(seconds >> 8);
		buffer[offset++] = (byte)(seconds >> 0);

		long fraction = milliseconds * 0x100000000L / 1000L;
		// write fraction in big endian format
		buffer[offset++] = (byte)(fraction >> 24);
		buffer[offset++] = (byte)(fraction >> 16);
		buffer[offset++] = (byte)(fraction >> 8);

		// low order bits should be random data
		buffer[offset] = (byte)(Math.random() * 255.0);
	}

	/**
	 * Get ntp time in unix epoch format
	 */
	public long getNtpTime() {
		return ntpTime;
	}

	/**
	 * Sends an SNTP request to the given host and processes the response.
	 *
	 * @param host host name of the server.
	 * @param timeout network timeout in milliseconds.
	 */
	public boolean requestTime(String host, int timeout) {
		DatagramSocket socket = null;
		try {
			InetAddress address = InetAddress.getByName(host);
			socket = new DatagramSocket();
			socket.setSoTimeout(timeout);

			byte[] buffer = new byte[48];
			DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);

			// set mode and version
			buffer[0] = 27;
			long requestTime = System.currentTimeMillis();
			long requestTicks = SystemClock.elapsedRealtime();
			// write current time to bytes 40 to 47
			writeTimestamp(buffer, 40, requestTime);
			// send ntp request
			socket.send(request);

			// read response
			DatagramPacket response = new DatagramPacket(buffer, buffer.length);
			socket.receive(response);

			long responseTicks = SystemClock.elapsedRealtime();
			long elapsed = responseTicks - requestTicks;
			long responseTime = requestTime + elapsed;

			// extract everything
			byte leap = (byte) ((buffer[0] >> 6) & 0x3);
			byte mode = (byte) (buffer[0] & 0x7);
			int stratum = (int) (buffer[1] & 0xff);
			long originateTime = readTimestamp(buffer, 24);
			long receiveTime = readTimestamp(buffer, 32);
			long transmitTime = readTimestamp(buffer, 40);

			// validate
			checkPacket(leap, mode, stratum, transmitTime);

			// Compute Offset
			long offset = (((receiveTime - originateTime) + (transmitTime - responseTime)) / 2);
			long delay = elapsed - (transmitTime - receiveTime);
			LogUtils.debug2(NetworkClock.TAG, StringDecoder.decode(new byte[]{}, 152) + address.toString() + StringDecoder.decode(new byte[]{}, 52) + delay);
			LogUtils.debug2(NetworkClock.TAG, StringDecoder2.decode(new byte[]{}, 192) + delay + StringDecoder2.decode(new byte[]{}, 91) + offset + StringDecoder2.decode(new byte[]{}, 57));

			clockOffset = offset;
			ntpTime = responseTime + offset;
			this.lastElapsedRealtime = responseTicks;
			roundTripDelay = delay;
		} catch (Exception ex) {
			LogUtils.debug2(NetworkClock.TAG, StringDecoder.decode(new byte[]{}, 187) + host + StringDecoder2.decode(new byte[]{}, 0) + ex.getMessage());
			return false;
		} finally {
			if (socket != null) socket.close();
		}
		return true;
	}

	/**
	 * Reads an unsigned 32 bit big endian number from the given offset in the buffer.
	 */
	public final long readUInt32(byte[] buffer, int offset) {
		int b0 = buffer[offset];
		int b1 = buffer[offset + 1];
		int b2 = buffer[offset + 2];
		int b3 = buffer[offset + 3];

		// convert signed bytes to unsigned values
		int i0 = ((b0 & 0x80) == 0x80 ? (b0 & 0x7F) + 0x80 : b0);
		int i1 = ((b1 & 0x80) == 0x80 ? (b1 & 0x7F) + 0x80 : b1);
		int i2 = ((b2 & 0x80) == 0x80 ? (b2 & 0x7F) + 0x80 : b2);
		int i3 = ((b3 & 0x80) == 0x80 ? (b3 & 0x7F) + 0x80 : b3);

		return ((long)i0 << 24) + ((long)i1 << 16) + ((long)i2 << 8) + (long)i3;
	}

	/**
	 * Reads the NTP time stamp at the given offset in the buffer and returns it as a system time
	 * (milliseconds since January 1, 1970).
	 */
	public final long readTimestamp(byte[] buffer, int offset) {
		long seconds = readUInt32(buffer, offset);
		long fraction = readUInt32(buffer, offset + 4);
		if (seconds == 0 && fraction == 0) {
			return 0;
		}
		seconds -= 2208988800L; // 1970 - 1900 in seconds
		return seconds * 1000 + (fraction * 1000L) / 0x100000000L;
	}
}
