/*
 * Checks how the app finds the HipsterMachine process and connects to it. A rescan lists the
 * machine, and tapping it loads eight recipe slots. Recipes saved from another console client, or
 * a datagram, make the list reload. A wrong firmware, a lost connection, or a console that stays
 * silent or mute ends in the information window or in free slots. Most tests start the machine
 * process through MachineStandIn, while the last one opens its own server sockets on console port
 * 23 instead.
 */
package com.valdezo.hipster;

import static com.valdezo.hipster.MachineStandIn.connect;
import static com.valdezo.hipster.MachineStandIn.row;
import static com.valdezo.hipster.MachineStandIn.text;
import static com.valdezo.hipster.MachineStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.valdezo.common.eth.pcb.Pcb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    @After
    public void stopMachine() throws Exception {
        MachineStandIn.stop();
    }

    @Test
    public void scanListsTheMachineAndBackClosesThePanel() throws Exception {
        // The machine is started without connecting, so the scan itself is what this test drives.
        MachineStandIn.start(MachineStandIn.FIRMWARE);
        MainActivity activity = MachineStandIn.startApp();
        View scanner = activity.rescanDevicesFragment.getView();
        scanner.findViewById(R.id.rescanDevices_buttonRescan).performClick();
        // The devices button stays off while a scan runs and comes back on when it ends, which is
        // what the wait below keys on.
        assertFalse(activity.btnDevices.isEnabled());
        waitFor(() -> activity.btnDevices.isEnabled(), "the end of the scan");
        // The machine process logged the discovery request that the scan sent.
        assertTrue(MachineStandIn.logged("discovery type 2"));
        // The adapter builds the first row's view directly; its text pairs the machine's name with
        // its address.
        TextView device = (TextView) ((android.widget.ListView) scanner.findViewById(R.id.rescanDevices_deviceList))
                .getAdapter().getView(0, null, null);
        assertEquals("hipster-stub [127.0.0.1]", device.getText().toString());

        scanner.findViewById(R.id.rescanDevices_buttonBack).performClick();
        assertFalse(activity.isShown(activity.rescanDevicesFragment));

        // a scan whose panel goes away before it ends does not reach for the panel afterwards
        scanner.findViewById(R.id.rescanDevices_buttonRescan).performClick();
        // The scanner panel is removed at once while its scan still runs; two seconds of idling
        // let the scan end, and the test passes as long as nothing fails while it does.
        activity.getSupportFragmentManager().beginTransaction().remove(activity.rescanDevicesFragment).commitNow();
        MachineStandIn.idle(2000);
    }

    @Test
    public void connectListsRecipesOfAllThreeTypesAndFreeSlots() throws Exception {
        MainActivity activity = connect(MachineStandIn.FIRMWARE);
        // After connect the scanner panel is gone, and each slot number is listed with a trailing
        // dot.
        assertFalse(activity.isShown(activity.rescanDevicesFragment));
        assertEquals("1.", row(activity, 1, "recipeNumber"));
        assertEquals("Batch one", row(activity, 1, "recipeName"));
        assertEquals("Batch", row(activity, 1, "recipeType"));
        assertEquals("Single", row(activity, 2, "recipeType"));
        assertEquals("Cold Brew", row(activity, 3, "recipeType"));
        // Slots 4 to 8 hold no recipe and are listed as Free.
        for (int slot = 4; slot <= 8; slot++) {
            assertEquals("Free", row(activity, slot, "recipeName"));
        }
        // The name is also read from a built row view, not only from the row map, so the adapter's
        // binding is checked too.
        View firstRow = activity.recipeListView.getAdapter().getView(0, null, activity.recipeListView);
        assertEquals("Batch one", text(firstRow, R.id.RecipeName));
    }

    @Test
    public void machinesRecipePacketsReloadTheList() throws Exception {
        MainActivity activity = connect(MachineStandIn.FIRMWARE);
        // The recipe is saved through a second console client and not through the app, so only
        // word from the machine can make the app reload and show it in slot 4.
        MachineStandIn.console("save_recipe 4:100:98:92:60:115:10:45:6:120:0:0:\"From elsewhere\"");
        waitFor(() -> row(activity, 4, "recipeName").equals("From elsewhere"), "the reloaded list");

        // The count is taken before the datagram goes out, so the wait compares against the reads
        // the app had made up to this point.
        long reads = MachineStandIn.count("> get_recipes");
        byte[] packet = "?:102:0:30:192:170:14249:1:0\r\n".getBytes();
        // A single datagram sent to local UDP port 7112 must make the app ask for its recipes once
        // more.
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(packet, packet.length, InetAddress.getByName("127.0.0.1"), 7112));
        }
        waitFor(() -> MachineStandIn.count("> get_recipes") > reads, "another get_recipes");
    }

    @Test
    public void wrongFirmwareAndLostConnectionShowTheInformationWindow() throws Exception {
        // The machine reports an old firmware, and the app is pointed at it through a device
        // record built by hand instead of a scan.
        MachineStandIn.start("170301.100");
        MainActivity activity = MachineStandIn.startApp();
        activity.onDeviceClicked(new Pcb("@:2:0:30:192:170:14249:1:0:0:127:HW1:170301.100:\"hipster-stub\":$"));
        waitFor(() -> activity.isShown(activity.informationWindowFragment), "the information window");
        View window = activity.informationWindowFragment.getView();
        assertEquals("Wrong machine firmware", text(window, R.id.lblRow1));
        // The centre button dismisses the information window.
        window.findViewById(R.id.btnInfoCenter).performClick();
        assertFalse(activity.isShown(activity.informationWindowFragment));

        // connect stops the old process and starts a machine with the current firmware; stopping
        // that one afterwards cuts the app's open connection.
        MainActivity connected = connect(MachineStandIn.FIRMWARE);
        MachineStandIn.stop();
        waitFor(() -> connected.isShown(connected.informationWindowFragment), "the information window");
        assertEquals("Connection to the machine lost",
                text(connected.informationWindowFragment.getView(), R.id.lblRow1));
        // Losing the connection also clears the shown machine ID.
        assertEquals("", connected.machineID.getText().toString());
    }

    @Test
    public void anAbsentSilentOrMuteConsoleIsGivenUp() throws Exception {
        // No machine process is started here, so at first nothing answers on the console port.
        MainActivity activity = MachineStandIn.startApp();
        Pcb machine = new Pcb("@:2:0:30:192:170:14249:1:0:0:127:HW1:190101.100:\"hipster-stub\":$");
        activity.onDeviceClicked(machine);
        waitFor(() -> activity.isShown(activity.informationWindowFragment), "the information window");
        // With no console to reach, the window shows the same firmware text as for a real
        // mismatch.
        assertEquals("Wrong machine firmware", text(activity.informationWindowFragment.getView(), R.id.lblRow1));

        // a console that never sends its prompt is closed once the greeting's read timeout passes
        try (ServerSocket silent = new ServerSocket(23)) {
            // A plain server socket takes the app's connection and sends nothing; reading -1
            // within ten seconds shows the app closed its side.
            activity.onDeviceClicked(machine);
            Socket console = silent.accept();
            console.setSoTimeout(10000);
            assertEquals(-1, console.getInputStream().read());
        }

        // a console that greets but never answers leaves the slots free once the reply's time is
        // up, and a command it left unanswered holds the next one back no longer than that
        try (ServerSocket mute = new ServerSocket(23)) {
            activity.onDeviceClicked(machine);
            Socket console = mute.accept();
            // The greeting carries the firmware line and ends with the prompt, which is all the
            // app waits for before sending commands.
            console.getOutputStream().write("fw: 190101.100\r\n3TEMP-TUBE-PCB console >".getBytes());
            // The list fills to eight rows even though no reply is ever written back.
            waitFor(() -> activity.recipeListView.getCount() == 8, "the recipe list");
            console.setSoTimeout(20000);
            BufferedReader commands = new BufferedReader(new InputStreamReader(console.getInputStream()));
            // Commands arrive one per line, so readLine gives each one as the app wrote it,
            // waiting at most twenty seconds.
            assertEquals("get_recipes", commands.readLine());
            // startPreHeat sends its command even though get_recipes was never answered, and
            // gotNewrecipes then gets its own get_recipes through.
            activity.startPreHeat();
            assertEquals("/em 4", commands.readLine());
            activity.gotNewrecipes();
            assertEquals("get_recipes", commands.readLine());
        }
    }
}
