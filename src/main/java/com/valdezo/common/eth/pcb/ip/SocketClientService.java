package com.valdezo.common.eth.pcb.ip;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.valdezo.common.eth.pcb.udp.IRowListner;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Bound service that only reads. It skips the greeting, collects each console reply up to the
 * prompt and passes it to the listener. It sends nothing itself.
 */
public class SocketClientService   extends Service
{
    private final IBinder mBinder = new LocalBinder();
    Socket theSocket;

    BufferedReader in;
    PrintWriter out;
    IRowListner theListner;

    public static final String dstAddress = "";
    public static final int dstPort = 0;
    String retVal;
    boolean threadIsUp;
    /**
     * Cleared by onDestroy, so the reader thread stops reconnecting.
     */
    volatile boolean runThread = true;

    InetAddress serverAddr;

    public class LocalBinder extends Binder
    {
        SocketClientService getService()
        {
            // Return this instance so clients can call public methods
            return SocketClientService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        System.out.print("onBinder class.");
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("I am in on create");
    }

    /**
     * The first start command spawns the reader thread, later ones leave it be; START_STICKY asks
     * the system to recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.print("I am in on StartCommand.");
        if(threadIsUp)
            return START_STICKY;

        connectSocket theConnectThread = new connectSocket();
        Thread theThread = new Thread(theConnectThread);
        theThread.start();

        // Set before the new thread has actually run.
        threadIsUp  = true;
        return START_STICKY;
    }

    public void addListner(IRowListner theListner)
    {
        this.theListner = theListner;
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        runThread = false;

        try
        {
            // Closing the socket makes pending reads on the reader thread fail.
            theSocket.close();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        theSocket = null;
    }

    private class connectSocket implements Runnable
    {
        @Override
        public void run()
        {
            // The thread keeps reconnecting until the service is destroyed.
            while (runThread)
            {
                try
                {
                    threadIsUp = true;
                    theSocket = new Socket(dstAddress, dstPort);
                    out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(theSocket.getOutputStream())), true);
                    in = new BufferedReader(new InputStreamReader(theSocket.getInputStream()));

                } catch (Exception e)
                {
                    e.printStackTrace();
                }





                // skip the greeting up to the console prompt
                try
                {

                    // Greeting is read in chunks of up to 1000 chars until a chunk contains " >".
                    char[] greeting = new char[1000];
                    while(theSocket!= null && theSocket.isConnected())
                    {
                        // read blocks until text arrives and gives -1 once the console has closed
                        if(in.read(greeting, 0, 1000) < 0)
                            throw new EOFException();
                        if(new String(greeting).contains(" >"))
                            break;


                    }
                }
                catch (Exception e)
                {


                }


                while(theSocket!= null && theSocket.isConnected())
                {
                    try
                    {
                        String messageAnswer = in.readLine();
                        System.out.println(messageAnswer);
                        // Each reply starts afresh with its first line, so no earlier reply is
                        // delivered again.
                        retVal = messageAnswer;
                        char[] bytes = new char[1000];
                        String theStr = new String(bytes);
                        int count = 0;
                        // "ole >" is the tail of the console prompt that ends each reply.
                        while (!retVal.contains("ole >"))
                        {

                            if((count = in.read(bytes, 0, 1000))>0)
                            {
                                theStr = new String(bytes).substring(0, count);
                                retVal += theStr;
                                retVal = retVal.replaceAll("\r\n", "");
                            }
                            else if(count < 0)
                            {
                                // the console closed the connection before the prompt
                                throw new EOFException();
                            }
                            else
                            {
                                Thread.sleep(10);
                            }

                        }

                        retVal = retVal.replaceAll("3TEMP-TUBE-PCB console >", "").trim();
                        // The listener must be set before the first reply arrives.
                        theListner.gotRow(retVal);


                    }

                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                        // A closed or broken stream ends this connection; the outer loop opens a
                        // new one.
                        try
                        {
                            theSocket.close();
                        }
                        catch (Exception e2)
                        {

                        }
                        theSocket = null;
                    }


                }


            }
        }

    }




}
