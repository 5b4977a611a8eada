/*
 * Parses one colon-separated discovery packet into a device's type code, six-byte MAC, IPv4
 * address, hardware and software IDs and host name. The constructor fills these fields, and the
 * setters can change them later. The address is stored as a long and converted through IPv4 in
 * both directions.
 */
package com.valdezo.common.eth.pcb;

public class Pcb {
    public static final int bc_type_allPcb = 0;
    public static final int bc_type_hipster1GrpTube = 130;
    public static final int bc_type_hipster2GrpLeftTube = 110;
    public static final int bc_type_hipster2GrpRightTube = 120;
    public static final int bc_type_hipsterSpider = 100;
    public static final int bc_type_hipsterUCTube = 140;
    public static final int bc_type_labPcb = 1;
    public static final int bc_type_spiderPcb = 3;
    public static final int bc_type_tubePcb = 2;
    private int[] the_mac;
    private int the_type;
    private long the_ip;
    private String the_swid;
    private String the_hwid;
    private String the_hostname;

    /**
     * A discovery reply is recognised only by its leading @: marker.
     */
    public static boolean isPCBPacket(String packet) {
        return packet.startsWith("@:");
    }

    public Pcb(String packet) {
        try {
            this.the_mac = new int[6];
            String[] split = packet.split(":");
            this.the_type = Integer.valueOf(split[1]);
            this.the_mac[0] = Integer.valueOf(split[2]);
            this.the_mac[1] = Integer.valueOf(split[3]);
            this.the_mac[2] = Integer.valueOf(split[4]);
            this.the_mac[3] = Integer.valueOf(split[5]);
            this.the_mac[4] = (Integer.valueOf(split[6]) >>> 8) & 0xff;
            this.the_mac[5] = Integer.valueOf(split[6]) & 0xff;
            this.the_ip = ((Long.valueOf(split[10]) << 24) & 0xff000000) + ((Long.valueOf(split[9]) << 16) & 0xff0000) + ((Long.valueOf(split[8]) << 8) & 0xff00) + (Long.valueOf(split[7]) & 0xff);
            this.the_hwid = split[11];
            this.the_swid = split[12];
            this.the_hostname = split[13].replaceAll("\"", "");
        } catch (Exception e) {
        }
    }

    public int[] getMAC() {
        return this.the_mac;
    }

    /**
     * Writes each byte as two hex digits, puts the separator only between bytes, then lowercases
     * the result. An empty separator gives the twelve-character key that PcbList uses.
     */
    public String getMACinStringFormat(String sep) {
        StringBuilder retval = new StringBuilder();
        int i = 0;
        while (true) {
            if (i >= this.the_mac.length) {
                return retval.toString().toLowerCase();
            }
            retval.append(String.format("%02X%s", this.the_mac[i], i < this.the_mac.length - 1 ? sep : ""));
            i++;
        }
    }

    public void setMAC(int[] the_mac) {
        this.the_mac = the_mac.clone();
    }

    /**
     * Reads two hex digits per byte into the existing array, so the string must have an even
     * length of at most twelve characters.
     */
    public void setMAC(String s) {
        int len = s.length();
        int i = 0;
        while (i < len) {
            this.the_mac[i / 2] = ((byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16))) & 0xff;
            i += 2;
        }
    }

    public String getHostName() {
        return this.the_hostname;
    }

    public void setHostName(String newHostName) {
        this.the_hostname = newHostName;
    }

    public String getIP() {
        return IPv4.toString(this.the_ip);
    }

    public void setIP(String newIP) {
        this.the_ip = IPv4.toLong(newIP);
    }

    @Override
    public String toString() {
        return getHostName() + " [" + getIP() + "]";
    }
}
