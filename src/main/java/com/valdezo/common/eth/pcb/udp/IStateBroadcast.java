/*
 * Getter-only view of one parsed status broadcast, implemented by StatePacket, which fills nearly
 * every getter from one fixed colon-separated field; getPercent may be recomputed from volumes and
 * stateToString translates the state code.
 */
package com.valdezo.common.eth.pcb.udp;

public interface IStateBroadcast
{

	int getFlowMeterTickPerLiterCount();
	
	int getID();
	
	int[] getMac();
	
	String getMACinStringFormat(String sep);
	
	String getIP();

	int getState();

	float getActTemp0();

	float getActTemp1();

	float getActTemp2();

	float getActTemp3();

	float getCurrentFlow();

	float getCurrentVol();
	
	float getTargetFlow();

	float getTargetVol();

	float getPercent();

	float getCalcPower();
	
	int getCurrentMacro();
	
	float getPower1();
	
	float getPower2();

	float getOHFuseSetting();
	
	int getMacroCount();
	
	int getTimeLeft();
	
	int getThermosID();
	
	int getThermosTimer();
	
	String getHWId();
	
	String getSWId();
	
	String stateToString();

}
