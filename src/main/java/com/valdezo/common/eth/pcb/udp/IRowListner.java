/*
 * Listener with a text-row callback and two argument-free notifications.
 */
package com.valdezo.common.eth.pcb.udp;

public interface IRowListner 
{
	void gotRow(String theRow);
	void wrongFW();
	void onConnectionDisconnect();

}
