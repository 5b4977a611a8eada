package com.valdezo.hipster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a phone would and keeps it running for -Dlaunch.seconds (default 10), then
 * writes a screenshot to target/launch.png. Not a test: run it with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() throws Exception {
        MainActivity activity = MachineStandIn.startApp();
        long end = System.currentTimeMillis() + Long.getLong("launch.seconds", 10) * 1000;
        while (System.currentTimeMillis() < end) {
            MachineStandIn.idle(100);
        }
        MachineStandIn.screenshot(activity.getWindow().getDecorView(), "target/launch.png");
    }
}
