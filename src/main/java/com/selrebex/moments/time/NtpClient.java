/*
 * Sends one SNTP request over UDP port 123 and derives the current network time from the reply.
 * query writes the request's transmit timestamp from the wall clock and times the round trip with
 * elapsedRealtime. On success it stores the corrected time together with the elapsedRealtime tick
 * it belongs to, and NtpSyncTask reads these package-private fields after a true result. Any
 * exception returns false and leaves earlier results unchanged.
 */
package com.selrebex.moments.time;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class NtpClient {
    /**
     * Holds the estimated network time, in epoch milliseconds, at the tick stored in syncElapsed.
     */
    long offsetMs;
    private long roundTripDelay;
    long syncElapsed;

    public final boolean query(String host, int timeoutMs) {
        DatagramSocket socket = null;

        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeoutMs);
            InetAddress address = InetAddress.getByName(host);
            byte[] buf = new byte[48];
            DatagramPacket request = new DatagramPacket(buf, buf.length, address, 123);
            // leap indicator 0, version 3, client mode
            buf[0] = 27;
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            // Splits the wall clock into whole seconds and a millisecond remainder scaled to 2^32
            // units per second; for example, a remainder of 250 ms gives an ntpFraction of
            // 1073741824, a quarter of 2^32.
            long seconds = requestTime / 1000;
            long fraction = (requestTime - (1000 * seconds)) * 4294967296L;
            // seconds between 1900 (NTP epoch) and 1970
            long ntpSeconds = seconds + 2208988800L;
            // Big-endian seconds go into the transmit timestamp field at bytes 40 to 43, which the
            // server echoes back as the originate timestamp at offset 24.
            buf[40] = (byte) (ntpSeconds >> 24);
            buf[41] = (byte) (ntpSeconds >> 16);
            buf[42] = (byte) (ntpSeconds >> 8);
            buf[43] = (byte) (ntpSeconds >> 0);
            long ntpFraction = fraction / 1000;
            buf[44] = (byte) (ntpFraction >> 24);
            buf[45] = (byte) (ntpFraction >> 16);
            buf[46] = (byte) (ntpFraction >> 8);
            buf[47] = (byte) (Math.random() * 255.0d);
            socket.send(request);
            // The reply is received into the same buffer, overwriting the request.
            DatagramPacket response = new DatagramPacket(buf, buf.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // The reply's arrival is expressed in wall-clock terms through monotonic elapsed time,
            // so a wall-clock change during the round trip does not skew it.
            long responseTime = requestTime + (responseTicks - requestTicks);
            long originate = readTimestampMs(buf, 24);
            long receive = readTimestampMs(buf, 32);
            long transmit = readTimestampMs(buf, 40);
            // Subtracts the server's holding time; for example, 120 ms elapsed with receive and
            // transmit 20 ms apart gives 100.
            long roundTripTime = (responseTicks - requestTicks) - (transmit - receive);
            // Averages (server receive minus originate) and (server transmit minus local arrival);
            // for example, originate 1000, receive 1600, transmit 1610 and arrival 1120 give (600
            // + 490) / 2 = 545, so offsetMs becomes 1665.
            long clockOffset = ((receive - originate) + (transmit - responseTime)) / 2;
            this.offsetMs = clockOffset + responseTime;
            this.syncElapsed = responseTicks;
            this.roundTripDelay = roundTripTime;
            socket.close();
            return true;
        } catch (Exception e) {
            if (socket != null) {
                socket.close();
            }
            return false;
        } catch (Throwable t) {
            if (socket != null) {
                socket.close();
            }
            throw t;
        }
    }

    private static long readUnsignedInt(byte[] buffer, int offset) {
        byte b0 = buffer[offset];
        byte b1 = buffer[offset + 1];
        byte b2 = buffer[offset + 2];
        byte b3 = buffer[offset + 3];
        // Each signed byte is widened to its unsigned value (for example, -1 becomes 255) before
        // shifting, giving a 32-bit unsigned big-endian value in a long.
        long i0 = (b0 & 128) == 128 ? (long) ((b0 & 127) + 128) : b0;
        long i1 = (b1 & 128) == 128 ? (b1 & 127) + 128 : b1;
        long i2 = (b2 & 128) == 128 ? (b2 & 127) + 128 : b2;
        return (i1 << 16) + (i0 << 24) + (i2 << 8) + ((b3 & 128) == 128 ? (b3 & 127) + 128 : b3);
    }

    private static long readTimestampMs(byte[] buffer, int offset) {
        // Converts the seconds field and its 2^32-based fraction to Unix milliseconds; a fraction
        // of 2^31 adds 500 ms.
        long seconds = readUnsignedInt(buffer, offset) - 2208988800L;
        long fraction = readUnsignedInt(buffer, offset + 4);
        return (1000 * seconds) + ((fraction * 1000) / 4294967296L);
    }
}
