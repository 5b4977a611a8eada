/*
 * Keeps one process-wide table of 700 integer machine objects, each with a change counter, fed by
 * "?:100:" UDP texts through parse. A slot is written, and every keyed listener notified, only
 * when the packet's MAC equals the filter set by setMacFilterForStateBroadCast and the index is in
 * range. getInstance creates the single instance lazily on first call.
 */
package com.valdezo.common.eth.pcb.udp;

import java.util.HashMap;

public class MachineObject 
{
	private static MachineObject theInstance;
	/**
	 * Slots 0 to 699; parse ignores indices outside this range, but getValue and getValueCounter
	 * throw for them.
	 */
	int[] theObjectList=new int[700];
	int[] theObjectListChangeCounter=new int[700];
	HashMap<String,IMachineObjectListner> theMachineStateListners=new HashMap<String,IMachineObjectListner>();
	String theMacFilter="";
	int thePacketID;
	
	private MachineObject()
	{
		
	}

	public void setMacFilterForStateBroadCast(String aMacFilter)
	{
		this.theMacFilter=aMacFilter;
	}
	
	public void addListner(String aKey,IMachineObjectListner aListner)
	{
		if(theMachineStateListners.containsKey(aKey))
		{
			theMachineStateListners.remove(aKey);
		}
		theMachineStateListners.put(aKey, aListner);
	}
	
	public void removeListner(String aKey)
	{
		if(theMachineStateListners.containsKey(aKey))
		{
			theMachineStateListners.remove(aKey);
		}
	}
	
	public static MachineObject getInstance()
	{
		if(theInstance==null)
		{
			theInstance=new MachineObject();
		}
		return theInstance;
	}
		
	public void clearObjects()
	{
		for(int i=0;i<700;i++)
		{
			theObjectList[i]=0;
			theObjectListChangeCounter[i]=0;
		}
	}

	public static boolean isMachineStatePacket(String thePacket) 
	{
		boolean theReply=false;
		if(thePacket.startsWith("?:100:")) theReply=true;
		return theReply;
	}

	public void parse(String thePacket) 
	{
		// Unlike the other packet types, all six MAC bytes arrive as separate decimal fields 2 to
		// 7, and with no try block malformed input throws to the caller.
		int [] mac=new int[6];
		String[]sa=thePacket.split(":");
		mac[0] = Integer.valueOf(sa[2]);
		mac[1] = Integer.valueOf(sa[3]);
		mac[2] = Integer.valueOf(sa[4]);
		mac[3] = Integer.valueOf(sa[5]);
		mac[4] = Integer.valueOf(sa[6]);
		mac[5] = Integer.valueOf(sa[7]);
		int objectID=Integer.valueOf(sa[8]);
		int objectValue=Integer.valueOf(sa[9]);
		// the counter field is parsed but the local change counter is used instead
		Integer.valueOf(sa[10]);
		// The packet ID is stored even when the MAC filter rejects the packet.
		thePacketID=Integer.valueOf(sa[11]);
		String macAdr=this.getMACinStringFormat(mac, "");
		// The comparison string has no separators, e.g. bytes 192,168,0,174,129,210 become
		// "c0a800ae81d2", so the filter must be given in that lowercase form.
		if(theMacFilter.equals(macAdr) && objectID>=0 && objectID<theObjectList.length)
		{
			theObjectList[objectID]=objectValue;
			// The counter rises on every accepted packet, even one repeating the current value.
			theObjectListChangeCounter[objectID]++;
			for(IMachineObjectListner aListner:theMachineStateListners.values())
			{
				aListner.gotMachineObjectChange(objectID,objectValue,theObjectListChangeCounter[objectID]);
			}
		}
	}

	private String getMACinStringFormat(int[] mac, String sep)
	{
		StringBuilder sb=new StringBuilder();
		for (int i = 0; i < mac.length; i++) 
			sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? sep : ""));
		return sb.toString().toLowerCase();
	}
	
	public int getValue(int aObjectID)
	{
		return theObjectList[aObjectID];
	}
	
	public int getValueCounter(int aObjectID)
	{
		return theObjectListChangeCounter[aObjectID];
	}
	
	public int getLastPacketID()
	{
		return thePacketID;
	}
}
