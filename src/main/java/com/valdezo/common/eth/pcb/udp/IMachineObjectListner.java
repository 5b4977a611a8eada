/*
 * MachineObject.parse calls this with object index, value and local change count.
 */
package com.valdezo.common.eth.pcb.udp;

public interface IMachineObjectListner
{
	void gotMachineObjectChange(int aPin, int aValue,
			int aCounter);
}
