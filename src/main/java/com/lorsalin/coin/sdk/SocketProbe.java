/*
 * Reports whether an empty UDP datagram to port 65535 of the address could be sent. true means
 * only that the local send succeeded, not that the host answered. Any failure yields false.
 */
package com.lorsalin.coin.sdk;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public final class SocketProbe {

    public static boolean isReachable(InetAddress address) {
        try {
            byte[] buf = new byte[0];
            DatagramSocket ds = new DatagramSocket(null);
            DatagramPacket dp = new DatagramPacket(buf, buf.length, address, 65535);
            ds.send(dp);
            ds.close();
            return true;
        } catch (Throwable x) {
            return false;
        }
    }

}
