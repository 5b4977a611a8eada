/*
 * Common MAC, IP and raw-text fields for the batch packets, plus lowercase hex MAC formatting with
 * a separator.
 */
package com.valdezo.common.eth.pcb.udp;

public class BasePacket {
	public int[] theMac;
	public String theIP,theUDPString;

	public String getMACinStringFormat(String sep) {
		StringBuilder sb=new StringBuilder();
		for (int i = 0; i < theMac.length; i++) 
			sb.append(String.format("%02X%s", theMac[i], (i < theMac.length - 1) ? sep : ""));
		return sb.toString().toLowerCase();
	}
}
