/*
 * Callback taking one parsed status broadcast as its argument.
 */
package com.valdezo.common.eth.pcb.udp;

public interface IStateBroadcastListner 
{
	void gotStateBroadcast(IStateBroadcast theStateBroadcast);
}
