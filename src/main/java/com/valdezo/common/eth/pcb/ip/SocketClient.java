package com.valdezo.common.eth.pcb.ip;

import android.os.Handler;

import com.valdezo.common.eth.pcb.Pcb;
import com.valdezo.common.eth.pcb.udp.IRowListner;
import com.valdezo.common.eth.pcb.udp.MachineObject;
import com.valdezo.common.eth.pcb.udp.UDPClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Singleton front for one shared SocketThread that talks to the board console over TCP; every call
 * goes through the static worker, which connect replaces and disConnect sets to null.
 */
public class SocketClient extends Thread
{
    static SocketClient theInstance = null;

    private static SocketThread theSocketThread = null;
    private SocketClient()
    {

    }

    /**
     * Creates an idle worker if none exists. connect always builds a new worker, so a listener
     * added before connect is not carried over; add it after connecting.
     */
    public void addListner(IRowListner theListner)
    {
        if(theSocketThread == null)
            theSocketThread = new SocketThread();

        theSocketThread.addListner(theListner);
    }

    public boolean isConnected()
    {

        if(theSocketThread == null)
        {
            return false;
        }
        return theSocketThread.isConnected();

    }

    public static SocketClient getInstance()
    {
        if(theInstance == null)
            theInstance = new SocketClient();

        return theInstance;
    }

    /**
     * Needs a worker to exist; the value stays 0 until the greeting has been parsed.
     */
    public float getFWVer()
    {
        return theSocketThread.fw_ver;
    }

    /**
     * Polls fw_scanned up to 200 times at 10 ms, about 2 s. Returns false on timeout, otherwise
     * the firmware check result. Needs a worker to exist.
     */
    public boolean isReady()
    {
        int i = 0;
        while(!theSocketThread.fw_scanned && i < 200)
        {
            try {
                Thread.sleep(10);
                i++;
            }
            catch (Exception e)
            {

            }
        }

        if(i == 200)
            return false;

        return theSocketThread.ok_fwversion;
    }

    /**
     * With no worker, an idle one is created, and it reports false until a connection passes the
     * firmware check.
     */
    public boolean isFWOK()
    {
        if(theSocketThread ==null)
            theSocketThread = new SocketThread();

        return theSocketThread.ok_fwversion;
    }


    /**
     * Port 23 is the console port here. The old worker must be torn down first, because the new
     * one opens its own socket and sender.
     */
    public void connect(Pcb theBox)
    {
        disConnect();

        theSocketThread = new SocketThread();

        theSocketThread.connect(theBox.getIP(), 23);

        UDPClient.getInstance().setMacFilterForStateBroadCast(theBox.getMACinStringFormat(""));


        MachineObject.getInstance().setMacFilterForStateBroadCast(theBox.getMACinStringFormat(""));

    }

    public void connect(Pcb theBox, int port)
    {
        disConnect();

        theSocketThread = new SocketThread();

        theSocketThread.connect(theBox.getIP(), port);

        UDPClient.getInstance().setMacFilterForStateBroadCast(theBox.getMACinStringFormat(""));


        MachineObject.getInstance().setMacFilterForStateBroadCast(theBox.getMACinStringFormat(""));

    }

    /**
     * Without a Pcb no MAC is known, so the UDP filter is set to empty and the MachineObject
     * filter is left unchanged.
     */
    public void connect(String theBox, int port)
    {
        disConnect();

        theSocketThread = new SocketThread();

        theSocketThread.connect(theBox, port);

        UDPClient.getInstance().setMacFilterForStateBroadCast("");

    }

    public void disConnect()
    {
        if(theSocketThread!=null)
        {
            theSocketThread.disConnect();
            theSocketThread.interrupt();
            theSocketThread = null;
        }
    }

    /**
     * Returns the literal "disconnected" instead of a reply when there is no live socket, so
     * callers must check for that text.
     */
    public String executeGetCommand(ICommand theCommand, long timeout)
    {
        if(theSocketThread ==null || !theSocketThread.isConnected())
        {
            return "disconnected";
        }
        return theSocketThread.getCommand(theCommand, timeout);
    }

    /**
     * true only means the text was handed to the worker. The worker may still block until the
     * greeting is judged or, for up to 10 s, until a reply in flight has arrived, and may drop the
     * command on wrong firmware.
     */
    public boolean executeCommand(ICommand theCommand)
    {
        if(theSocketThread ==null || !theSocketThread.isConnected())
        {
            return false;
        }
        theSocketThread.executeCommand(theCommand);
        return true;
    }

    /**
     * Uses the 10000 ms default of the worker.
     */
    public String executeGetCommand(ICommand theCommand)
    {
        if(theSocketThread ==null || !theSocketThread.isConnected())
        {
            return "disconnected";
        }
        return theSocketThread.getCommand(theCommand);
    }


    /**
     * Reader thread. The constructor starts run and blocks until it is up. connect then supplies
     * the target. run opens the socket, checks the firmware in the greeting and then collects one
     * reply per command. Writes go through SocketSender.
     */
    private class SocketThread extends Thread
    {
        Socket theSocket;
        BufferedReader in;
        OutputStream out;
        IRowListner theListner;
        SocketSender   sendThread;
        SocketAddress serverAddr;
        String dstAddress;
        int dstPort;
        StringBuffer retVal;
        String response = "";
        Object lock;
        Object waitlock;

        /**
         * Cleared after a firmware rejection or a read failure, so the outer loop in run stops
         * reconnecting.
         */
        boolean run_tread = true;

        public float fw_ver;
        public boolean ok_fwversion = false;
        /**
         * Set once the greeting has been judged, whether accepted or not; callers poll it before
         * reading ok_fwversion.
         */
        public boolean fw_scanned = false;


        private Handler mSendHandler;

        /**
         * Writer thread that holds one pending text; sendString stores it and wakes run, which
         * writes and flushes it.
         */
        public class SocketSender extends Thread
        {
            public Socket theSocket;

            boolean runThread = true;

            Object theBlock;

            String theText;

            SocketSender(Socket s)
            {
                theSocket = s;
                theBlock = new Object();
            }

            public void sendString(String theStr)
            {
                // notify needs the monitor held, otherwise it throws IllegalMonitorStateException.
                // The text is set under the monitor too, so run cannot clear it mid-write.
                synchronized (theBlock)
                {
                    try
                    {
                        theText = theStr;
                        theBlock.notify();

                    }
                    catch (Exception e)
                    {

                    }
                }


            }

            /**
             * Empties the text first so the woken loop writes nothing, then clears runThread so
             * the loop ends.
             */
            public void close()
            {
                System.out.println("CLOSING");
                theText = "";
                runThread = false;
                synchronized (theBlock)
                {
                    try
                    {
                        theBlock.notify();

                    }
                    catch (Exception e)
                    {

                    }
                }
                System.out.println("CLOSE AFTER NOTIFY");
            }

            @Override
            public void run()
            {
                while(runThread)
                {
                    System.out.println("RUN BEFORE BLOCK");
                    synchronized (theBlock)
                    {
                        try
                        {
                            System.out.println("RUN BEFORE WAIT");
                            // A text set before this thread waited is sent without waiting.
                            if(theText == null || theText.length() == 0)
                                theBlock.wait();

                            // An empty text after a wake-up means close or nothing pending, and
                            // the loop waits again.
                            if(theText.length()>0)
                            {
                                System.out.println("RUN SEND");
                                theSocket.getOutputStream().write(theText.getBytes());
                                theSocket.getOutputStream().flush();
                                // Cleared so a later wake-up does not resend the same command.
                                theText = "";
                            }

                        }
                        catch (IOException e)
                        {
                            // A failed write ends the connection, so the listener learns it is
                            // lost instead of the caller waiting for a reply.
                            disConnect();
                        }
                        catch (Exception e)
                        {

                        }
                    }
                }

            }


        };


        /**
         * Socket.isConnected stays true once connected, even after the peer closes. This turns
         * false only when disConnect sets theSocket to null.
         */
        public boolean isConnected()
        {
            if(theSocket == null)
                return false;

            return  theSocket.isConnected();
        }

        SocketThread()
        {
            start();
            while(!threadIsUp)
            {
                try {
                    Thread.sleep(100);
                }
                catch (Exception e)
                {

                }
            }
        }

        /** What getCommand waits for a reply when no timeout is given, in ms. */
        static final long defaultReplyTimeout = 10000;

        boolean threadIsUp = false;
        /**
         * Sets the target before lock, because run opens the socket as soon as lock is non-null.
         * It then polls without limit until the socket exists and reports connected, or until the
         * greeting has been judged, since a rejected firmware closes and clears the socket at once,
         * and a socket that could not be opened is judged as no greeting.
         */
        boolean connect(String dstAddress, int dstPort)
        {
            if(theSocket!=null && theSocket.isConnected())
            {
                disConnect();
            }
            this.dstAddress = dstAddress;
            this.dstPort  = dstPort;

            // Fresh buffer, so leftovers from an earlier session are not delivered.
            retVal = new StringBuffer();


            lock = new Object();
            while(theSocket==null && !fw_scanned)
            {
                try
                {
                    Thread.sleep(10);
                }
                catch (Exception e)
                {

                }
            }

            while(theSocket!=null && !theSocket.isConnected())
            {
                try
                {
                    Thread.sleep(10);
                }
                catch (Exception e)
                {

                }
            }

            return isConnected();
        }

        public void executeCommand(ICommand theCommand)
        {
            // Blocks until the greeting is judged. On wrong firmware it notifies the listener and
            // sends nothing.
            while(!fw_scanned)
            {
                try {
                    Thread.sleep(10);
                }
                catch (Exception e)
                {

                }
            }
            if(!ok_fwversion)
            {
                if(theListner!=null)
                    theListner.wrongFW();
                return;
            }

            // A reply still in flight is collected first, so it does not mix with this one; one
            // that has not come within getCommand's default time holds this one back no longer.
            awaitReply(defaultReplyTimeout);
            retVal = new StringBuffer();
            // A non-null waitlock marks a reply in flight; the reader sets it to null after the
            // console prompt arrives.
            waitlock = new Object();
            try
            {
                sendThread.sendString(theCommand.getCommand());

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }



        }

        /**
         * Sends the command, then polls every 10 ms until the reader clears waitlock or timeout ms
         * have passed. Returns the collected reply without the prompt, or "" on wrong firmware.
         */
        public String getCommand(ICommand theCommand, long timeout)
        {
            while(!fw_scanned)
            {
                try {
                    Thread.sleep(10);
                }
                catch (Exception e)
                {

                }
            }
            if(!ok_fwversion)
            {
                if(theListner!=null)
                    theListner.wrongFW();
                return "";
            }

            try
            {
                // Cleared before sending so the reader appends only this reply.
                response = "";
                retVal = new StringBuffer();

                executeCommand(theCommand);


            }
            catch (Exception e)
            {
                e.printStackTrace();
                run_tread = false;
                disConnect();
            }

            // after timeout ms the reply so far is returned
            awaitReply(timeout);

            waitlock = null;
            return retVal.toString().replaceAll("3TEMP-TUBE-PCB console >", "").trim();
        }

        public String getCommand(ICommand theCommand)
        {
            return getCommand(theCommand, defaultReplyTimeout);
        }

        /**
         * Polls every 10 ms until the reader thread clears waitlock, which it does once the full
         * reply has arrived, or until timeout ms have passed.
         */
        private void awaitReply(long timeout)
        {
            long end = System.currentTimeMillis() + timeout;
            while(waitlock != null && System.currentTimeMillis() < end)
            {
                try
                {
                    Thread.sleep(10);
                }
                catch (Exception e)
                {

                }
            }
        }

        /**
         * Stops the sender before closing the socket. Always sets theSocket to null and notifies
         * the listener, even when already disconnected.
         */
        public void disConnect()
        {
            if (theSocket != null && theSocket.isConnected())
            {
                try
                {
                    sendThread.close();
                    sendThread = null;
                    theSocket.close();
                }
                catch (Exception e)
                {

                }
            }

            try
            {
                theSocket = null;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if(theListner!=null)
                theListner.onConnectionDisconnect();
        }

        @Override
        public void run()
        {
            // Each pass reconnects to the stored target until run_tread is cleared; ok_fwversion
            // stays false until this pass accepts the firmware.
            while (run_tread)
            {
                ok_fwversion = false;
                try
                {
                    threadIsUp = true;
                    // Idles until connect has set the target and lock.
                    while(lock==null)
                    {
                        try
                        {
                            Thread.sleep(10);
                        }
                        catch (Exception e)
                        {
                            // Interrupted: the worker was discarded before it got a target.
                            return;
                        }
                    }
                    fw_scanned = false;
                    theSocket = new Socket(dstAddress, dstPort);
                    theSocket.setSoTimeout(3000);
                    in = new BufferedReader(new InputStreamReader(theSocket.getInputStream()));

                    // Closes a sender left from an earlier pass before binding a new one to this
                    // socket.
                    if(sendThread!=null)
                    {
                        sendThread.close();
                        sendThread = null;
                    }


                    sendThread = new SocketSender(theSocket);
                    sendThread.start();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Greeting is read one char at a time until " >", the end of the console prompt.
                StringBuffer theBuffer = new StringBuffer();

                // read the greeting up to the console prompt
                try
                {
                    while(theSocket!= null && theSocket.isConnected())
                    {
                        // read waits at most the 3 s read timeout and gives -1 once the console
                        // has closed, so a greeting without a prompt ends here
                        int val = in.read();
                        if(val < 0)
                            break;

                        theBuffer.append((char)val);
                        if(theBuffer.toString().contains(" >"))
                        {
                            System.out.println(theBuffer);

                            break;
                        }


                    }
                }
                catch (Exception e)
                {


                }

                // the greeting must report a firmware version not older than the minimum
                Pattern pattern = Pattern.compile(".*fw:(\\d\\d\\d\\d\\d\\d\\.\\d\\d\\d).*");
                // CR, LF and spaces are removed because "." does not match line breaks and
                // matches() needs the whole text. Example: "fw: 170301.201\r\n" becomes
                // "fw:170301.201", and group 1 is "170301.201". Exactly six digits, a dot and
                // three digits are required.
                Matcher matcher = pattern.matcher(theBuffer.toString().replaceAll("\r", "").replaceAll("\n", "").replaceAll(" ", ""));
                if (matcher.matches())
                {
                    fw_ver = Float.parseFloat(matcher.group(1));
                    // Rejection path: close, stop reconnecting and mark the greeting as scanned
                    // with ok false, so waiting callers return instead of polling forever.
                    // Compared as double: a float cannot tell 170301.200 from 170301.201.
                    if (Double.parseDouble(matcher.group(1)) < 170301.201)
                    {
                        try
                        {
                            theSocket.close();
                            theSocket = null;
                            run_tread = false;
                            ok_fwversion = false;
                            fw_scanned = true;
                            return;
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                } else
                {
                    try
                    {
                        // The socket is null when it could not be opened at all.
                        if(theSocket != null)
                            theSocket.close();
                        theSocket = null;
                        run_tread = false;
                        ok_fwversion = false;
                        fw_scanned = true;
                        return;
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                fw_scanned = true;
                ok_fwversion = true;
                try
                {
                    // 0 disables the read timeout, so an idle console between commands does not
                    // end the connection; the 3 s limit covered only the greeting.
                    theSocket.setSoTimeout(0);
                } catch (SocketException e1)
                {
                    e1.printStackTrace();
                }


                while(theSocket!= null && theSocket.isConnected())
                {
                    try
                    {
                        // NUL characters sent by the console are stripped from each line.
                        String messageAnswer = in.readLine().replace("\0", "");

                        if (messageAnswer == null)
                        {
                            run_tread = false;
                            disConnect();
                            continue;
                        }
                        System.out.println("<---------------"+messageAnswer);
                        retVal.append(messageAnswer);
                        char[] bytes = new char[1000];
                        int count = 0;
                        // collect the rest of the response up to the console prompt
                        while (!retVal.toString().contains("ole >"))
                        {

                            if((count = in.read(bytes, 0, 1000))>0)
                            {
                                String theStr = new String(bytes).substring(0, count);
                                theStr = theStr.replaceAll("\r\n", "");
                                retVal.append(theStr);
                            }
                            else
                            {
                                Thread.sleep(10);
                            }
                            System.out.println("<--------------------"+new String(bytes).substring(0, count));
                        }

                        // The prompt text is removed before the listener and getCommand see the
                        // reply.
                        retVal = new StringBuffer(retVal.toString().replaceAll("3TEMP-TUBE-PCB console >", "").trim());

                        if (theListner != null)
                        {
                            theListner.gotRow(retVal.toString());
                        }
                        System.out.println("<------retval-----------"+retVal);

                        // Releases getCommand; this must come after retVal holds the final text,
                        // because getCommand reads it next.
                        waitlock = null;


                    }

                    catch (Exception e1)
                    {
                        // Any read error stops reconnecting and disconnects; the inner loop then
                        // ends because theSocket is null.
                        e1.printStackTrace();
                        run_tread = false;
                        disConnect();
                    }


                }


            }
        }

        public void addListner(IRowListner theListner)
        {
            this.theListner = theListner;
        }


    }


}
