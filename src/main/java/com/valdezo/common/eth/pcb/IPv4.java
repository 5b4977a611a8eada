/*
 * Converts dotted IPv4 text to an unsigned 32-bit value held in a long, and back. It rejects
 * anything other than four octets of 0 to 255.
 */
package com.valdezo.common.eth.pcb;

import java.util.regex.Pattern;

public class IPv4 {
    public static long toLong(String ipString) {
        if (ipString == null || ipString.isEmpty()) {
            throw new IllegalArgumentException("ip address cannot be null or empty");
        }
        // Pattern.quote makes the split use a literal dot instead of the regex wildcard.
        String[] octets = ipString.split(Pattern.quote("."));
        if (octets.length != 4) {
            throw new IllegalArgumentException("invalid ip address");
        }
        long ip = 0;
        for (int i = 3; i >= 0; i--) {
            long octet = Long.parseLong(octets[3 - i]);
            if (octet > 255 || octet < 0) {
                throw new IllegalArgumentException("invalid ip address");
            }
            ip |= octet << (i * 8);
        }
        return ip;
    }

    public static String toString(long ipAddress) {
        if (ipAddress > 4294967295L || ipAddress < 0) {
            throw new IllegalArgumentException("invalid ip");
        }
        StringBuilder ip = new StringBuilder();
        for (int i = 3; i >= 0; i--) {
            int shift = i * 8;
            // Masks out one octet at a time, highest first, so 3232235786 prints back as
            // 192.168.1.10.
            ip.append(((255 << shift) & ipAddress) >> shift);
            if (i > 0) {
                ip.append(".");
            }
        }
        return ip.toString();
    }
}
