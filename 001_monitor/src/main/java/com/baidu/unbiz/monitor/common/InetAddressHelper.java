/*
 * Finds client and server IP addresses as text. The server address is looked up once when the
 * class loads and reused for every call; the client address comes from a proxy header when one is
 * present, or else from the connection.
 */
package com.baidu.unbiz.monitor.common;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

public class InetAddressHelper {

    /**
     * Null when the local host name cannot be resolved, and it stays null for the life of the
     * class.
     */
    private static final String SERVER_IP = localAddress();

    /**
     * The first X-Forwarded-For entry when the request came through a proxy, else the remote address.
     */
    public static String getRequestIp(HttpServletRequest httpRequest) {
        String forwardedFor = httpRequest.getHeader("X-Forwarded-For");
        if (StringUtils.isNotBlank(forwardedFor)) {
            return forwardedFor.split(",")[0].trim();
        }
        return httpRequest.getRemoteAddr();
    }

    public static String getServerIp() {
        return SERVER_IP;
    }

    private static String localAddress() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
