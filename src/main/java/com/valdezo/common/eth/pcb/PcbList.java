/*
 * Keeps one shared map of devices, keyed by each device's lowercase MAC string with no separators.
 * A scan empties the map and asks UDPClient to broadcast a discovery request for the chosen type.
 * The simulated list instead fills the map with four fixed sample devices.
 */
package com.valdezo.common.eth.pcb;

import com.valdezo.common.eth.pcb.udp.UDPClient;

import java.util.HashMap;

public class PcbList {
    private static PcbList instance = null;
    public static final int scan_type_All = 0;
    public static final int scan_type_LabPcb = 1;
    public static final int scan_type_SpiderPcb = 3;
    public static final int scan_type_TubePcb = 2;
    private boolean isScanning = false;
    private HashMap<String, Pcb> theDeviceMap = new HashMap<>();

    private PcbList() {
    }

    /**
     * Created on the first call, and every later call returns the same list.
     */
    public static PcbList getInstance() {
        if (instance == null) {
            instance = new PcbList();
        }
        return instance;
    }

    /**
     * A device whose MAC is already present replaces the earlier entry, so the map holds one
     * device per MAC.
     */
    public void add(Pcb aDevice) {
        if (this.theDeviceMap.containsKey(aDevice.getMACinStringFormat(""))) {
            this.theDeviceMap.remove(aDevice.getMACinStringFormat(""));
        }
        this.theDeviceMap.put(aDevice.getMACinStringFormat(""), aDevice);
    }

    public void clearAll() {
        this.theDeviceMap.clear();
    }

    /**
     * Returns the live map, so changes made by callers alter the list itself.
     */
    public HashMap<String, Pcb> getAllDevices() {
        return this.theDeviceMap;
    }

    public Pcb getDeviceByID(String deviceID) {
        return this.theDeviceMap.get(deviceID);
    }

    void clear() {
        this.theDeviceMap.clear();
    }

    /**
     * Scan types 0 to 3 use the same values as Pcb's all, lab, tube and spider type codes.
     */
    public void scanNetwork(int network_scan_type) {
        this.isScanning = true;
        clearAll();
        UDPClient.getInstance();
        UDPClient.broadcastDeviceDiscovery(network_scan_type);
    }

    public boolean isScanning() {
        UDPClient.getInstance();
        return UDPClient.getMSSinzeBroadcast() < 1500;
    }

    /**
     * The four sample packets carry different MACs, so they become four separate entries.
     */
    public void makeSimulatedList() {
        clearAll();
        add(new Pcb("@:2:0:30:192:170:14249:111:27:12:71:71405.3:160526.201:\"Hipster_UC1\":00268514:$\n"));
        add(new Pcb("@:2:0:30:192:170:14250:112:27:12:71:71405.3:160526.201:\"Hipster_UC2\":00268515:$\n"));
        add(new Pcb("@:2:0:30:192:170:14251:113:27:12:71:71405.3:160526.201:\"Hipster_UC3\":00268516:$\n"));
        add(new Pcb("@:2:0:30:192:213:10772:127:27:12:71:71405.3:160526.201:\"TUBE_DEV\":00062086:$\n"));
    }
}
