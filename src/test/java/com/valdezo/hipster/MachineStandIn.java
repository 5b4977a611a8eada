/*
 * Starts stubs/HipsterMachine.java as a separate java process, passing the recipe file, a firmware
 * string and the updates directory. A daemon thread collects each line the process prints into a
 * shared log. Tests read that log through logged and count and talk to the machine's console port
 * with console. They advance the app with waitFor and idle, which run Robolectric's main looper
 * while real time passes for the app's network threads. connect chains start, startApp, a rescan
 * and a device click until the eight recipe slots are listed; start must come before any log
 * check, since it clears the log.
 */
package com.valdezo.hipster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valdezo.common.eth.pcb.udp.UDPService;

import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs stubs/HipsterMachine.java as the app's peer and drives the main looper while the app's
 * socket and UDP threads work in real time.
 */
final class MachineStandIn {
    /**
     * This directory is handed to the machine process as its third argument, and start creates it
     * first.
     */
    static final String UPDATES = "target/updates";
    /** New enough for every recipe type. */
    static final String FIRMWARE = "190101.100";
    /**
     * Holds the single running machine process, or null once stopped; start and stop are its only
     * writers.
     */
    private static Process process;
    /** What the stand-in printed: one line per console command, "... > command  => reply". */
    static final List<String> log = Collections.synchronizedList(new ArrayList<>());

    /**
     * Stopping first keeps at most one machine process, and clearing the log makes later checks
     * see only this run's lines.
     */
    static void start(String firmware) throws Exception {
        stop();
        log.clear();
        new java.io.File(UPDATES).mkdirs();
        // Error output is merged into standard output, so whatever the process prints to either
        // stream lands in the log.
        process = new ProcessBuilder("java", "stubs/HipsterMachine.java", "stubs/recipes.txt", firmware, UPDATES)
                .redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = out.readLine()) != null; ) {
                    log.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // A daemon thread does not keep the JVM alive if the process outlives the tests.
        reader.setDaemon(true);
        reader.start();
        // Returns only after the machine prints its startup line, so the app is not started before
        // the machine listens.
        waitFor(() -> logged("HipsterMachine fw"), "the stand-in to listen");
    }

    static void stop() throws Exception {
        if (process != null) {
            // waitFor blocks until the process has exited, so a following start does not overlap
            // with it.
            process.destroy();
            process.waitFor();
            process = null;
        }
    }

    static boolean logged(String text) {
        // Streaming over a synchronized list needs its lock held, or the reader thread's add could
        // interleave with the walk; count does the same.
        synchronized (log) {
            return log.stream().anyMatch(line -> line.contains(text));
        }
    }

    static long count(String text) {
        synchronized (log) {
            return log.stream().filter(line -> line.contains(text)).count();
        }
    }

    /** Sends one command from a second console client and gives the reply without the prompt. */
    static String console(String command) throws Exception {
        try (Socket socket = new Socket("127.0.0.1", 23)) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            // The first read takes the greeting up to the prompt and drops it, so the second read
            // holds only the command's reply.
            readToPrompt(in);
            socket.getOutputStream().write((command + "\n").getBytes(StandardCharsets.ISO_8859_1));
            return readToPrompt(in).replace("3TEMP-TUBE-PCB console >", "").trim();
        }
    }

    private static String readToPrompt(BufferedReader in) throws Exception {
        StringBuilder text = new StringBuilder();
        // Reads one character at a time, so the prompt, which ends no line, is still seen.
        while (!text.toString().endsWith("console >")) {
            text.append((char) in.read());
        }
        return text.toString();
    }

    /** Runs the main looper, in step with real time, until the condition holds. */
    static void waitFor(BooleanSupplier condition, String what) {
        // Gives each condition thirty seconds, checked before each 50 ms step, so a condition that
        // already holds returns without idling.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle(50);
        }
    }

    static void idle(long millis) {
        // Advances the looper's clock by millis and then sleeps as long, keeping the main thread's
        // posted delays in step with the real time that the socket and UDP threads see.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static MainActivity startApp() {
        // The UDP service is created before the activity is set up, and setup runs the activity
        // through to resumed.
        Robolectric.buildService(UDPService.class).create();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the stand-in, rescans, taps the machine and waits for its eight recipe slots. */
    static MainActivity connect(String firmware) throws Exception {
        start(firmware);
        MainActivity activity = startApp();
        View scanner = activity.rescanDevicesFragment.getView();
        scanner.findViewById(R.id.rescanDevices_buttonRescan).performClick();
        ListView devices = scanner.findViewById(R.id.rescanDevices_deviceList);
        waitFor(() -> devices.getCount() == 1 && devices.getItemAtPosition(0).toString().contains("hipster-stub [127.0.0.1]"),
                "the machine in the device list");
        devices.performItemClick(null, 0, 0);
        // Eight rows mean the recipes have arrived, and the shown machine ID confirms which device
        // was joined.
        waitFor(() -> activity.recipeListView.getCount() == 8, "the recipe list");
        assertEquals("hipster-stub", activity.machineID.getText().toString());
        return activity;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String row(MainActivity activity, int slot, String key) {
        // Slots are one-based, while recipeRows is indexed from zero.
        return activity.recipeRows.get(slot - 1).get(key).toString();
    }

    static Bitmap screenshot(View view, String file) throws Exception {
        // The bitmap takes the view's current laid-out size and is drawn with full alpha per pixel
        // before being written as PNG.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }
}
