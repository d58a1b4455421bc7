/*
 * Finds a local IPv4 address of the device.
 */
package com.dorrevio.xwpatient.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 本机 IP
 */
public class IPUtil {

    /**
     * 取本机网卡上第一个非回环 IPv4 地址，没有时返回 "127.0.0.1"
     */
    public static String getNetIp() {
        try {
            // Interfaces and addresses are taken in the order the system lists them; only loopback
            // and non-IPv4 addresses are skipped. Any exception falls through to the loopback
            // fallback.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }
}
