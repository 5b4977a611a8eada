/*
 * Parses a "?:102:"-prefixed UDP text into a MAC and an integer flag read from field 7, which
 * getFlag returns; parse errors are printed and swallowed, leaving defaults.
 */
package com.valdezo.common.eth.pcb.udp;

public class RedipeEnabledDisabledPacket 
{
	public int[] theMac;
	public int theFlag;
	
	public RedipeEnabledDisabledPacket( long aTimestamp,String str)
	{
		try
		{	
			
			//?:102:0:192:168:0:174:31826:0:0
			String[] sa = str.split(":");
			// Fields 2 to 5 give MAC bytes directly and field 6 is split into high and low byte,
			// e.g. 513 gives 2 and 1.
			theMac=new int[6];
			theMac[0]=Integer.valueOf(sa[2]);
			theMac[1]=Integer.valueOf(sa[3]);
			theMac[2]=Integer.valueOf(sa[4]);
			theMac[3]=Integer.valueOf(sa[5]);
			theMac[4]=(Integer.valueOf(sa[6]) >>>8) & 0xff;
			theMac[5] =Integer.valueOf(sa[6]) & 0xff;
			this.theFlag =Integer.valueOf(sa[7]);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	public static boolean isRedipeEnabledDisabledPacket(String theUDPString) 
	{
		boolean isItRedipeEnabledDisabled=false;
		
		if(theUDPString.startsWith("?:102:"))
		{
			isItRedipeEnabledDisabled=true;
		}

		
		return isItRedipeEnabledDisabled;
	}
	
	public String getMACinStringFormat(String sep)
	{
		StringBuilder sb=new StringBuilder();
		for (int i = 0; i < theMac.length; i++) 
			sb.append(String.format("%02X%s", theMac[i], (i < theMac.length - 1) ? sep : ""));
		return sb.toString().toLowerCase();
	}
	
	public int getFlag()
	{
		return theFlag;
	}
}
