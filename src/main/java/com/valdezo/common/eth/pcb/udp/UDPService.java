package com.valdezo.common.eth.pcb.udp;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class UDPService extends Service {
    private final IBinder mBinder = new UDPBinder();
    int mStartMode = START_STICKY;       // indicates how to behave if the service is killed
    boolean mAllowRebind; // indicates whether onRebind should be used

    @Override
    public void onCreate() {
        UDPClient.createInstance(this, 7112);
    }

    public class UDPBinder extends Binder {

        /**
         * @return a reference to the {@link Service} hosting this binder.
         */
        public UDPService getService() {
            return UDPService.this;
        }
    }

    public interface IUDPServiceListener {
        public void gotLine(final String line);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is starting, due to a call to startService()
        startForeground(0, null);
        return mStartMode;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return mAllowRebind;
    }

    @Override
    public void onRebind(Intent intent) {
    }

    @Override
    public void onDestroy() {
    }

}
