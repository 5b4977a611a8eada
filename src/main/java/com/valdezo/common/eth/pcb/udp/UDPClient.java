/*
 * Listens for text datagrams on UDP port 7112 and sends broadcasts, as one app-wide listener
 * thread. createInstance builds the single UDPClient, whose constructor also starts a separate
 * sender thread, and then starts the listener, so the static send methods need createInstance to
 * have run first. The listener splits each datagram into CRLF-separated lines, works out each
 * line's packet type and passes it to the registered listeners, the state log or shared singletons
 * such as PcbList. A broadcast hands one pending string to the sender thread, which clears PcbList
 * and sends it to the current subnet broadcast address.
 */
package com.valdezo.common.eth.pcb.udp;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.valdezo.common.eth.pcb.Pcb;
import com.valdezo.common.eth.pcb.PcbList;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UDPClient extends Thread {
    /**
     * Set once by the first createInstance call; run() uses it to reach the Wi-Fi system service.
     */
    static Context theContext;
    /**
     * Only shown in the start-up log line; the listening socket binds to 7112 whatever this holds.
     */
    static int thePort;
    final static String LOGTAG = "3TEMP UDPClient";
    private static UDPClient theInstance = null;
    /**
     * Static but created in the constructor, so it stays null until createInstance has run.
     */
    private static UdpBroadcastThread theUdpBroadcastThread;
    WifiManager.MulticastLock multicastLock;
    WifiManager.WifiLock wifiLock;
    WifiManager wifiManager;
    // Both are changed by the listening thread and read or changed from the UI thread.
    List<StatePacket> theStateLog = new CopyOnWriteArrayList<StatePacket>();
    /**
     * The state of the last MAC-matching state packet; used to spot entry into state 4.
     */
    int theLastState;
    INewRecipes newRecipesListner;
    IThermosTimers newThermosTimerListener;
    /**
     * Keyed by listener class name, so at most one listener per class is held at a time.
     */
    ConcurrentHashMap<String, IStateBroadcastListner> theStateBroadcastListners = new ConcurrentHashMap<String, IStateBroadcastListner>();
    /**
     * Starts empty; state, new-recipe and recipe-flag lines are handled only when their MAC string
     * equals this value.
     */
    String macFilter = "";

    private UDPClient() {
        theUdpBroadcastThread = new UdpBroadcastThread();
    }

    /**
     * Only the first call has any effect; later calls ignore their context and port and keep the
     * existing instance.
     */
    public static void createInstance(Context context, final int thePort) {
        if (theInstance == null) {
            theInstance = new UDPClient();

            UDPClient.theContext = context;
            UDPClient.thePort = thePort;
            theInstance.start();
        }
    }

    public List<StatePacket> getStateLog() {
        return theStateLog;
    }

    public void setNewrecipesListner(INewRecipes listner) {
        newRecipesListner = listner;
    }

    public void setThermosTimersListner(IThermosTimers listner) {
        newThermosTimerListener = listner;
    }

    public static UDPClient getInstance() {
        return theInstance;
    }

    public void registerStateBroadcastListner(IStateBroadcastListner listner) {
        // A second instance of the same class replaces the first one rather than being added
        // beside it.
        String key = listner.getClass().getName();
        if (theStateBroadcastListners.containsKey(key))
            theStateBroadcastListners.remove(key);
        theStateBroadcastListners.put(key, listner);
    }

    public void unregisterStateBroadcastListner(IStateBroadcastListner listner) {
        // Removes whichever listener is stored under this class name, even if it is a different
        // instance of that class.
        String key = listner.getClass().getName();
        if (theStateBroadcastListners.containsKey(key))
            theStateBroadcastListners.remove(key);
    }

    public static void broadcastDeviceDiscovery(final int deviceKey) {
        try {
            // For deviceKey 42 this builds "¤:0:42\r\n", 8 characters, which the sender encodes as
            // ISO-8859-1 into 8 bytes.
            String theString = "\u00a4:0:" + deviceKey + "\r\n";

            // Returns once the string is handed over; the sender thread does the send, and a later
            // request made before it runs replaces this one.
            theUdpBroadcastThread.sendString(theString, 7113);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static long getMSSinzeBroadcast() {
        // Milliseconds since the latest send request or send start, both of which reset the
        // sender's timestamp.
        return theUdpBroadcastThread.timeSinzeTransfer();
    }

    static void broadcastMessage(final String theString, final int thePort) {
        try {

            theUdpBroadcastThread.sendString(theString, thePort);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    static void sendMessage(final String theString, final String ipAdress, final int thePort) {
        // The socket is closed on the error path too.
        try (DatagramSocket datagramSocket = new DatagramSocket()) {
            datagramSocket.setBroadcast(true);
            InetAddress theIpAdress = InetAddress.getByName(ipAdress);

            // Encodes with the platform default charset, unlike the broadcast sender, which uses
            // ISO-8859-1.
            byte[] bytes = theString.getBytes();
            datagramSocket.send(new DatagramPacket(bytes, bytes.length,
                    theIpAdress, thePort));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String getBroadcast() {
        // Asks for IPv4 so that interfaces report IPv4 broadcast addresses.
        System.setProperty("java.net.preferIPv4Stack", "true");
        Enumeration<NetworkInterface> niEnum = null;
        String address = null;
        try {
            niEnum = NetworkInterface.getNetworkInterfaces();
            while (niEnum.hasMoreElements()) {
                NetworkInterface ni = niEnum.nextElement();
                if (!ni.isLoopback()) {
                    for (InterfaceAddress interfaceAddress :
                            ni.getInterfaceAddresses()) {

                        // Keeps the last non-null broadcast found over all non-loopback
                        // interfaces; returns null if there is none or enumeration fails.
                        if (interfaceAddress.getBroadcast() != null) {
                            address = interfaceAddress.getBroadcast().toString();
                            address = address.substring(1);
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return address;
    }

    public void setMacFilterForStateBroadCast(String macFilter) {
        this.macFilter = macFilter;
    }

    @Override
    public void run() {

        // One buffer is reused for every receive; a datagram longer than 1000 bytes is cut to
        // 1000.
        byte[] buf = new byte[1000];
        Log.d(LOGTAG, "UDP Listener started. at port " + thePort);
        Thread.currentThread().setPriority(MAX_PRIORITY);
        WifiManager wifiMan = (WifiManager) theContext.getSystemService(
                Context.WIFI_SERVICE);
        if (wifiMan != null) {
            wifiLock = wifiMan.createWifiLock("mylock_wl");
            // A reference-counted lock needs one release per acquire; each lock here is acquired
            // once and released once on the error paths.
            wifiLock.setReferenceCounted(true);
            wifiLock.acquire();
            multicastLock = wifiMan.createMulticastLock("mylock_ml");
            multicastLock.setReferenceCounted(true);
            multicastLock.acquire();
        }

        DatagramSocket udpSocket = null;
        try {
            udpSocket = new DatagramSocket(null);

            // With a 5-second timeout, receive throws after 5 quiet seconds, which sends control
            // to the recovery block below, so the socket and locks are rebuilt after each idle
            // period.
            udpSocket.setSoTimeout(5000);
            udpSocket.setBroadcast(true);
            // Reuse must be set before bind, which is why the socket is created unbound with null.
            udpSocket.setReuseAddress(true);
            udpSocket.setReceiveBufferSize(1000);
            udpSocket.bind(new InetSocketAddress(7112));
        } catch (Exception ex) {
            // Nothing is listened to then, so the socket and the locks are given back.
            ex.printStackTrace();
            if (udpSocket != null)
                udpSocket.close();
            // The locks exist only if the Wi-Fi manager was found, so release is guarded the same
            // way.
            if (wifiMan != null) {
                wifiLock.release();
                multicastLock.release();
            }
            return;
        }
        while (true) {
            try {

                // A fresh packet each time resets the length to the full buffer, since receive
                // shrinks it to the last datagram's size.
                DatagramPacket udpPacket = new DatagramPacket(buf, buf.length);
                udpSocket.receive(udpPacket);
                String fromAddress = udpPacket.getAddress().getHostAddress();
                byte[] data = udpPacket.getData();
                int length = udpPacket.getLength();
                String received = new String(data, 0, length);
                // One datagram may carry several lines; each is handled on its own, and only the
                // first matching type branch handles it.
                String[] theLines = received.split("\r\n");
                for (String oneLine : theLines) {

                    try {
                        // The type test gets the line re-encoded as ISO-8859-1 bytes and decoded
                        // with the platform default charset.
                        if (StatePacket.isStateUDPPacket(new String(oneLine.getBytes("ISO-8859-1")))) {

                            StatePacket thePacket = new StatePacket(0, oneLine);
                            if (macFilter.equals(thePacket.getMACinStringFormat(""))) {
                                Log.d(LOGTAG, "--> Received Machine State UDP message : " + oneLine + " from: " + udpPacket.getAddress().getHostAddress());
                                for (IStateBroadcastListner listner : theStateBroadcastListners.values())
                                    listner.gotStateBroadcast(thePacket);
                                // States 3,4,4,2,4 leave one packet in the log: the first 4 clears
                                // and adds, the second adds, 2 adds nothing, the last 4 clears and
                                // adds again.
                                if (thePacket.getState() == 4) {
                                    if (theLastState != 4)
                                        theStateLog.clear();
                                    theStateLog.add(thePacket);
                                }
                                theLastState = thePacket.getState();
                            }
                            // Runs outside the MAC filter, so this callback fires for a state line
                            // with macro 998 from any MAC.
                            if (thePacket.getCurrentMacro() == 998 && newThermosTimerListener != null) {
                                newThermosTimerListener.gotBrewPing(thePacket);
                            }

                        }
                        else if (Pcb.isPCBPacket(oneLine)) {
                            Pcb p = new Pcb(oneLine);
                            // Fills the list that the sender thread clears before each broadcast.
                            PcbList.getInstance().add(p);
                        }
                        else if (MachineObject.isMachineStatePacket(new String(oneLine.getBytes("ISO-8859-1")))) {
                            MachineObject.getInstance().parse(oneLine);
                            Log.d(LOGTAG, "--> Received State message : " + oneLine + " from: " + fromAddress);
                            if (newThermosTimerListener != null)
                                newThermosTimerListener.gotStartRecipe(new BatchStartPacket(new String(oneLine.getBytes("ISO-8859-1"))));
                        }
                        else if (BatchEndPacket.isBatchEndPacket(new String(oneLine.getBytes("ISO-8859-1")))) {
                            if (newThermosTimerListener != null)
                                newThermosTimerListener.gotEndRecipe(new BatchEndPacket(new String(oneLine.getBytes("ISO-8859-1"))));
                        }
                        else if (NewRecipesPacket.isNewRecipesUDPPacket(new String(oneLine.getBytes("ISO-8859-1")))) {
                            NewRecipesPacket thePacket = new NewRecipesPacket(0, oneLine);
                            if (macFilter.equals(thePacket.getMACinStringFormat("")))
                                if (newRecipesListner != null)
                                    newRecipesListner.gotNewrecipes();
                        }
                        else if (RedipeEnabledDisabledPacket.isRedipeEnabledDisabledPacket(new String(oneLine.getBytes("ISO-8859-1")))) {
                            RedipeEnabledDisabledPacket thePacket = new RedipeEnabledDisabledPacket(0, oneLine);
                            if (macFilter.equals(thePacket.getMACinStringFormat("")))
                                if (newRecipesListner != null)
                                    newRecipesListner.gotRedipeEnabledDisabledPacket(thePacket.getFlag());
                        }


                    } catch (Exception e) {
                        // Catching per line lets one bad line be logged and skipped without
                        // dropping the other lines of the datagram.
                        Log.w(LOGTAG, "Dropped UDP line: " + oneLine, e);
                    }

                }

            } catch (Exception ex) {
                ex.printStackTrace();

                // Re-acquire the Wi-Fi locks and rebind the socket after a receive failure
                try {
                    if (wifiMan != null) {
                        // The old locks are released before new ones are made, so each acquire
                        // stays matched by a release.
                        wifiLock.release();
                        multicastLock.release();
                        wifiLock = wifiMan.createWifiLock("mylock_wl");
                        wifiLock.setReferenceCounted(true);
                        multicastLock = wifiMan.createMulticastLock("mylock_ml");
                        multicastLock.setReferenceCounted(true);
                        wifiLock.acquire();
                        multicastLock.acquire();
                    }

                    udpSocket.close();
                    udpSocket = null;
                    // The rebuilt socket gets the same timeout, broadcast, reuse, buffer and port
                    // settings as at start-up.
                    udpSocket = new DatagramSocket(null);
                    udpSocket.setSoTimeout(5000);
                    udpSocket.setBroadcast(true);
                    udpSocket.setReuseAddress(true);
                    udpSocket.setReceiveBufferSize(1000);
                    udpSocket.bind(new InetSocketAddress(7112));
                    Log.i(LOGTAG, "Recive Buffer Size:" + udpSocket.getReceiveBufferSize());
                    Log.i(LOGTAG, "Recive Buffer Size:" + udpSocket.getBroadcast());
                } catch (Exception ex2) {

                }
                Log.i(LOGTAG, "Exception in UDPClientThread" + ex.toString());

            }
        }
    }

    /**
     * Called from the listener thread, not the UI thread.
     */
    public interface IThermosTimers {
        public void gotBrewPing(StatePacket thePing);

        public void gotStartRecipe(BatchStartPacket sp);

        public void gotEndRecipe(BatchEndPacket ep);
    }

    /**
     * Callbacks run on the listener thread and fire only for lines whose MAC string matches
     * macFilter.
     */
    public interface INewRecipes {
        public void gotNewrecipes();

        public void gotRedipeEnabledDisabledPacket(int flag);
    }

    private class UdpBroadcastThread extends Thread {
        /**
         * Guards the pending string and port shared by sendString and run(), and carries the
         * wake-up.
         */
        Object lock = new Object();
        int thePort;
        long timeStamp = System.currentTimeMillis();
        /**
         * Null means no send is pending; a non-null value is one request waiting to be sent.
         */
        String theString;

        public UdpBroadcastThread() {
            // The sender starts waiting as soon as UDPClient is constructed.
            start();
        }

        synchronized public long timeSinzeTransfer() {

            long timeDif = System.currentTimeMillis() - timeStamp;
            return timeDif;
        }

        synchronized public void sendString(final String theString, final int thePort) {
            synchronized (lock) {
                // Overwrites any request not yet taken, so only the latest of several quick calls
                // is sent.
                this.theString = theString;
                this.thePort = thePort;
                timeStamp = System.currentTimeMillis();
                // Wakes the sender if it is waiting; if it is busy, the null check in run() picks
                // the request up later.
                lock.notify();
            }

        }

        @Override
        public void run() {
            for (; ; ) {
                DatagramSocket datagramSocket = null;
                try {
                    String text;
                    int port;
                    synchronized (lock) {
                        // A request made while this thread was sending or not yet waiting is sent
                        // at once; it is taken and cleared under the lock.
                        if (theString == null)
                            lock.wait();
                        text = theString;
                        port = thePort;
                        theString = null;
                    }
                    // Also reset when the send starts, so the elapsed time counts from whichever
                    // came later.
                    timeStamp = System.currentTimeMillis();
                    datagramSocket = new DatagramSocket();
                    datagramSocket.setBroadcast(true);
                    // The broadcast address is looked up again for every send, so it follows the
                    // current interfaces.
                    InetAddress theDestinationIpAdress = InetAddress.getByName(getBroadcast());

                    // Clearing just before sending leaves in the list only PCB lines received
                    // after this broadcast.
                    PcbList.getInstance().clearAll();

                    // ISO-8859-1 turns each character up to U+00FF, such as the leading ¤, into
                    // one byte.
                    byte[] bytes = text.getBytes("ISO-8859-1");
                    datagramSocket.send(new DatagramPacket(bytes, bytes.length,
                            theDestinationIpAdress, port));
                    datagramSocket.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed send leaves the socket open otherwise.
                    if (datagramSocket != null)
                        datagramSocket.close();
                }
            }
        }
    }

}
