/*
 * Stand-in for an NTP server, which no machine here reaches: answers NTP client requests on
 * 127.0.0.1, UDP port 123 (the port NtpClient uses; binding it needs root), with its own clock,
 * which is this machine's clock moved by offsetMs. Point the library at it with
 * TimeSync.setServers("127.0.0.1").
 */
package com.selrebex.moments.stubs;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public final class NtpResponder implements Runnable {
    private static final long SECONDS_1900_TO_1970 = 2208988800L;
    private final DatagramSocket socket;
    private final long offsetMs;

    public NtpResponder(long offsetMs) throws IOException {
        this.offsetMs = offsetMs;
        socket = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this, "NtpResponder");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        socket.close();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                long received = System.currentTimeMillis() + offsetMs;
                // The client's transmit time comes back as the originate time.
                System.arraycopy(buffer, 40, buffer, 24, 8);
                buffer[0] = 0x1c; // leap indicator 0, version 3, server mode
                buffer[1] = 1;    // stratum
                writeTimestamp(buffer, 32, received);
                writeTimestamp(buffer, 40, System.currentTimeMillis() + offsetMs);
                socket.send(new DatagramPacket(buffer, buffer.length, packet.getSocketAddress()));
            } catch (IOException e) {
                // closed by stop, or a bad packet: keep serving until closed
            }
        }
    }

    private static void writeTimestamp(byte[] buffer, int offset, long timeMs) {
        long seconds = timeMs / 1000 + SECONDS_1900_TO_1970;
        long fraction = (timeMs % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
