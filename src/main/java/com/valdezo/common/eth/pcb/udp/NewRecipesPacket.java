/*
 * Parses an "R:"-prefixed UDP text into a MAC and an IPv4 address string; exceptions are printed
 * and leave the fields partly set.
 */
package com.valdezo.common.eth.pcb.udp;

public class NewRecipesPacket 
{
	public int[] theMac;
	public String theIP;

	public NewRecipesPacket( long aTimestamp,String str)
	{
		try
		{	
			String[] sa = str.split(":");
			
			theMac=new int[6];
			theMac[0]=Integer.valueOf(sa[2]);
			theMac[1]=Integer.valueOf(sa[3]);
			theMac[2]=Integer.valueOf(sa[4]);
			theMac[3]=Integer.valueOf(sa[5]);
			theMac[4]=(Integer.valueOf(sa[6]) >>>8) & 0xff;
			theMac[5] =Integer.valueOf(sa[6]) & 0xff;
			
			theIP=sa[10]+"."+sa[9]+"."+sa[8]+"."+sa[7];
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	

	
	public static boolean isNewRecipesUDPPacket(String theUDPString) 
	{
		boolean isItNewRecipes=false;
		
		if(theUDPString.startsWith("R:"))
		{
			isItNewRecipes=true;
		}

		
		return isItNewRecipes;
	}
	
	public String getMACinStringFormat(String sep)
	{
		StringBuilder sb=new StringBuilder();
		for (int i = 0; i < theMac.length; i++) 
			sb.append(String.format("%02X%s", theMac[i], (i < theMac.length - 1) ? sep : ""));
		return sb.toString().toLowerCase();
	}
}
