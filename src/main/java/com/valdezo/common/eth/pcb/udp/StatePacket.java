/*
 * Decodes a "?:101:"-prefixed status broadcast of at least 33 colon-separated fields into public
 * fields and exposes them through IStateBroadcast. The constructor reads each value from a fixed
 * position, rebuilds the MAC and the reversed IP, recomputes the percentage from volumes when a
 * target exists, and stamps the local receive time last. Any parse failure is printed and
 * swallowed, leaving later fields at their defaults.
 */
package com.valdezo.common.eth.pcb.udp;

import com.valdezo.common.StateTranslator;

public class StatePacket implements IStateBroadcast
{
	public int theID;
	public int[] theMac;
	public String theIP;
	public int theState;
	public float theActTemp0,theActTemp1,theActTemp2,theActTemp3,theCurrentVol,theCurrentFlow,theTargetVol,theTargetFlow,thePercent,theCalcPower;
	public int theCurrentMacro,theMacroCount;	
	public float thePower1,thePower2,theOHFuseSetting;
	public long theTimestamp;
	public int theFlowMeterTickPerLiterCount;
	public int theTimeLeft;public int theThermosID;public int theThermosTimer;
	public String theHWId,theSWId;

	public static boolean isStateUDPPacket(String theUDPString) 
	{
		boolean isItState=false;
		
		if(theUDPString.startsWith("?:101:"))
		{
			isItState=true;
		}

		
		return isItState;
	}
	
	public StatePacket( long aTimestamp,String str)
	{
		try
		{	
			
			String[] sa = str.split(":");
			// For any text accepted by isStateUDPPacket this field is "101", so theID is 101.
			theID=new Integer(sa[1]);
			theMac=new int[6];
			theMac[0]=Integer.valueOf(sa[2]);
			theMac[1]=Integer.valueOf(sa[3]);
			theMac[2]=Integer.valueOf(sa[4]);
			theMac[3]=Integer.valueOf(sa[5]);
			// Field 6 packs the last two MAC bytes, e.g. 33234 gives 129 and 210.
			theMac[4]=(Integer.valueOf(sa[6]) >>>8) & 0xff;
			theMac[5] =Integer.valueOf(sa[6]) & 0xff;
			
			theIP=sa[10]+"."+sa[9]+"."+sa[8]+"."+sa[7];
			
	        theState=new Integer(sa[11]);
	        
			theActTemp0=new Float(sa[12]);
			theActTemp1=new Float(sa[13]);
			theActTemp2=new Float(sa[14]);
			theActTemp3=new Float(sa[15]);
			
			theCurrentVol=new Float(sa[16]);
			theCurrentFlow=new Float(sa[17]);
			
			theTargetVol=new Float(sa[18]);
			theTargetFlow=new Float(sa[19]);

			// Percent
			thePercent=new Float(sa[20])/10f;
			
			theCalcPower=new Float(sa[21]);

			theCurrentMacro=new Integer(sa[22]);
			theMacroCount=new Integer(sa[23]);
			
			thePower1=new Float(sa[24]);
			thePower2=new Float(sa[25]);

			theOHFuseSetting=new Float(sa[26]);
			
			theFlowMeterTickPerLiterCount=new Integer(sa[27]);

			theTimeLeft = new Integer(sa[28]);
			theThermosID = new Integer(sa[29]);
			theThermosTimer = new Integer(sa[30]);
	        // Hardware and software IDs stay raw text; a packet with fewer than 33 fields fails
	        // here with ArrayIndexOutOfBoundsException, caught below.
	        theHWId=sa[31];
	        theSWId=sa[32];
			
			// Percentage is calculated locally from the volumes when a target is set
			if(theTargetVol>0)
			{
				// Field 20 arrives in tenths ("455" gives 45.5), but with a positive target it is
				// replaced, e.g. current 25 of target 200 gives 12.5; a target of 0 or less keeps
				// the field value.
				thePercent=(theCurrentVol*100)/theTargetVol;
			}
	
			// Set only after every field parsed, so it stays 0 whenever any earlier step threw.
			theTimestamp=System.currentTimeMillis();
	
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Local milliseconds since the epoch at the moment the constructor finished parsing.
	 */
	public long getTimeStamp()
	{
		return this.theTimestamp;
	}
	
	/**
	 * Each byte becomes two lowercase hex digits with sep only between bytes, e.g. ":" gives
	 * "c0:a8:00:ae:81:d2".
	 */
	@Override
	public String getMACinStringFormat(String sep)
	{
		StringBuilder sb=new StringBuilder();
		for (int i = 0; i < theMac.length; i++) 
			sb.append(String.format("%02X%s", theMac[i], (i < theMac.length - 1) ? sep : ""));
		return sb.toString().toLowerCase();
	}
	
	@Override
	public int getID()
	{
		return theID;
	}
	
	@Override
	public int[] getMac()
	{
		// Returns the internal array itself, so changes made by the caller alter this packet.
		return theMac;
	}
	
	@Override
	public String getIP()
	{
		return theIP;
	}

	@Override
	public int getState() {
		return theState;
	}

	@Override
	public float getActTemp0() {
		return theActTemp0;
	}

	@Override
	public float getActTemp1() {
		return theActTemp1;
	}

	@Override
	public float getActTemp2() {
		return theActTemp2;
	}

	@Override
	public float getActTemp3() {
		return theActTemp3;
	}

	@Override
	public int getFlowMeterTickPerLiterCount() {
		return theFlowMeterTickPerLiterCount;
	}
	
	@Override
	public float getCurrentFlow() {
		return theCurrentFlow;
	}

	@Override
	public float getCurrentVol() {
		return theCurrentVol;
	}

	@Override
	public float getTargetFlow() {
		return theTargetFlow;
	}

	@Override
	public float getTargetVol() {
		return theTargetVol;
	}

	@Override
	public float getPercent() {
		return thePercent;
	}

	@Override
	public int getCurrentMacro() {
		return theCurrentMacro;
	}

	@Override
	public float getOHFuseSetting() {
		return theOHFuseSetting;
	}

	@Override
	public int getMacroCount() {
		return theMacroCount;
	}
	
	@Override
	public float getCalcPower()
	{	
		return theCalcPower;
	}

	@Override
	public float getPower1() {
		return thePower1;
	}
	
	@Override
	public float getPower2() {
		return thePower2;
	}
	
	@Override
	public int getTimeLeft() 
	{
		return theTimeLeft;
	}

	@Override
	public int getThermosID() {
		return theThermosID;
	}

	@Override
	public int getThermosTimer() {
		return theThermosTimer;
	}

	@Override
	public String getHWId() {
		return theHWId;
	}

	@Override
	public String getSWId() {
		return theSWId;
	}

	@Override
	public String stateToString()
	{
		// Delegates to StateTranslator to turn the numeric state code into text.
		return StateTranslator.stateToString(theState);
	}
}
