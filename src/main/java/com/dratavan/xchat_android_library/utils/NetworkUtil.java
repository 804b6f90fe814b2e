/*
 * Looks up the device's local IPv4 address by walking its network interfaces.
 */
package com.dratavan.xchat_android_library.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkUtil {

    /**
     * The device's first non-loopback IPv4 address, "" when it has none.
     */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces and their addresses are taken in enumeration order and the first match
            // wins, so with several active interfaces the one reported depends on that order. IPv6
            // addresses are skipped.
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(network.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }
}
