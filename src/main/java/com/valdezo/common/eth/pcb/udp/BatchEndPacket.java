/*
 * Turns a "-:"-prefixed UDP text into a MAC, a thermos ID, a time-left value and a Batch_Recipe.
 * The constructor splits on colons for the MAC, then matches the whole string against one regex
 * for the other three values; if the regex fails, they keep 0 and null. Parse exceptions are
 * printed and swallowed, so callers get a partly filled object rather than an error.
 */
package com.valdezo.common.eth.pcb.udp;

import com.valdezo.common.hipster.Batch_Recipe;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BatchEndPacket extends BasePacket 
{
	Batch_Recipe theBatchRecipe=null;
	int theThermosID = 0;
	int theTimeLeft = 0;
	
	public BatchEndPacket(String str)
	{
		try
		{
			this.theUDPString=str;
			// -:0:192:168:0:174:33234:ffd7:255f210b:""tb4.((=0x63=21=11)mR=0x44=01=01=nO=0x56=00=01,3=0x55=0,3=0x63=0,22=0x49=01=00>0x2B=184=0>0x41>1=0>7=0,Mob=0,18=0>0x2B=176,50=0>0x4F>0=0>10=0,12=0,4=0,41=0>0x21=0>0x23=88=0xBB=015=0xBC=0,5=0,6=0,653=0>0x2F=0>0x47=0>0x30=0>0x54=0>0x65=0>0x76=0>0x6D=0>0x70=0,1=8=0,51=0>0x37=0>0x33=0>0x44=240.00)"":"(=0x63=21=11)mR=0x44=01=01=nO=0x56=00=01,3=0x55=0,3=0x63=0,22=0x49=01=00>0x2B=184=0>0x41>1=0>7=0,Mob=0,18=0>0x2B=176,50=0>0x4F>0=0>10=0,12=0,4=0,41=0>0x21=0>0x23=88=0xBB=015=0xBC=0,5=0,6=0,653=0>0x2F=0>0x47=0>0x30=0>0x54=0>0x65=0>0x76=0>0x6D=0>0x70=0,1=8=0,51=0>0x37=0>0x33=0>0x44=240.00)":0$
			String[] sa = str.split(":");
	
			// Fields 2 to 5 are one MAC byte each; field 6 packs the last two, high byte first,
			// e.g. 33234 gives 33234>>>8=129 and 33234&0xff=210.
			theMac = new int[6];
			theMac[0] = Integer.valueOf(sa[2]);
			theMac[1] = Integer.valueOf(sa[3]);
			theMac[2] = Integer.valueOf(sa[4]);
			theMac[3] = Integer.valueOf(sa[5]);
			theMac[4] = (Integer.valueOf(sa[6]) >>> 8) & 0xff;
			theMac[5] = Integer.valueOf(sa[6])  & 0xff;
			
			// Groups 7 and 8 are the two hex fields after the MAC, as in the example above. Group 9
			// is the text between ""tb4 plus one more character and the closing "".
			Pattern p = Pattern.compile("\\-:(\\d+):(\\d+):(\\d+):(\\d+):(\\d+):(\\d+):(\\p{XDigit}+):(\\p{XDigit}+):\\\"\\\"tb4.(.+)\\\"\\\":\\\"(.+)\\\":(\\d{0,})\\$");
			Matcher m = p.matcher(str);
			if (m.matches()) 
			{
				String aThermosID = m.group(7);
				String aTimeLeft = m.group(8);
				String aRecipe = m.group(9);
				
				// Both hex groups are parsed base 16, so "ffd7" becomes 65495; an eight-digit
				// value above 7fffffff throws, the catch absorbs it, and the later fields keep
				// their defaults.
				theThermosID = Integer.valueOf(aThermosID, 16);
				theTimeLeft = Integer.valueOf(aTimeLeft, 16);
				theBatchRecipe = new Batch_Recipe(aRecipe);
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the first two characters directly, so a string shorter than two characters throws
	 * StringIndexOutOfBoundsException instead of returning false.
	 */
	public static boolean isBatchEndPacket(String theUDPString) 
	{
		boolean isItBatchEnd=false;
		char first,second;
		first=theUDPString.charAt(0);
		second=theUDPString.charAt(1);
		
		if(first=='-' && second==':') isItBatchEnd=true;
		return isItBatchEnd;
	}
	
	public Batch_Recipe getRecipe()
	{
		return theBatchRecipe;
	}
	public int getThermosID()
	{
		return theThermosID;
	}
	public int getTimeLeft() 
	{
		return theTimeLeft;
	}	

}
