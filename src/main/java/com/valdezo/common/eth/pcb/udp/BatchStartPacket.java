/*
 * Parses a "+:"-prefixed UDP text into a MAC, thermos ID, time left and Batch_Recipe, using the
 * same split-then-regex steps and swallowed exceptions as the batch-end packet. Here the MAC
 * starts at field 1, and the thermos ID and time left come from regex groups 6 and 7 as decimal
 * numbers, with the recipe in group 8.
 */
package com.valdezo.common.eth.pcb.udp;

import com.valdezo.common.hipster.Batch_Recipe;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BatchStartPacket extends BasePacket{
	
	Batch_Recipe theBatchRecipe=null;
	int theThermosID = 0;
	int theTimeLeft = 0;
	
	public BatchStartPacket(String str)
	{
		try
		{
			this.theUDPString=str;
			
			//+:0:192:168:0:174:33257:ffe4:29783a4:161c6:0:3e7:0:0:0:0::0: :0:0:0:0:0:0:1f:0:0:0:0:0:0:0:0:0:f0:0:0:82:6d:77:80::0:0:0:0:0:0:0:0:1f:0:0:80:e1:90:d0:0:0:03:9f:0::0$rIe6
			String[] sa = str.split(":");
			
			// Fields 1 to 4 hold MAC bytes and field 5 packs the last two, e.g. 33257 gives bytes
			// 129 and 233.
			theMac = new int[6];
			theMac[0] = Integer.valueOf(sa[1]);
			theMac[1] = Integer.valueOf(sa[2]);
			theMac[2] = Integer.valueOf(sa[3]);
			theMac[3] = Integer.valueOf(sa[4]);
			theMac[4] = (Integer.valueOf(sa[5]) >>> 8) & 0xff;
			theMac[5] = Integer.valueOf(sa[5])  & 0xff;
			
			Pattern p = Pattern.compile("\\+:(\\d+):(\\d+):(\\d+):(\\d+):(\\d+):(\\d+):(\\d+):\\\"\\\"tb4.(.+)\\\"\\\":\\\"(.+)\\\":(\\d{0,}):\\$");
			Matcher m = p.matcher(str);
			// On no match the thermos ID and time left stay 0 and the recipe stays null, while the
			// MAC is already set.
			if (m.matches()) 
			{
				String aThermosID = m.group(6);
				String aTimeLeft = m.group(7);
				String aRecipe = m.group(8);
				
				theThermosID = Integer.valueOf(aThermosID);
				theTimeLeft = Integer.valueOf(aTimeLeft);
				theBatchRecipe = new Batch_Recipe(aRecipe);
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}


	public static boolean isBatchStartPacket(String theUDPString) 
	{
		boolean isItBatchStart=false;
		char first,second;
		first=theUDPString.charAt(0);
		second=theUDPString.charAt(1);
		
		if(first=='+' && second==':') isItBatchStart=true;
		return isItBatchStart;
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
