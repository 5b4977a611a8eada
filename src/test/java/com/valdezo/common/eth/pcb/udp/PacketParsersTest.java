/*
 * Unit tests for the UDP packet parsers: device packets with the PcbList, state packets, the
 * MachineObject pin store and its listener, batch end packets, and new recipe notices. Each test
 * builds a packet string by hand, parses it, and checks the decoded fields against MAC, which
 * every packet here shares.
 */
package com.valdezo.common.eth.pcb.udp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valdezo.common.eth.pcb.Pcb;
import com.valdezo.common.eth.pcb.PcbList;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PacketParsersTest {
    static final String MAC = "001ec0aa37a9";

    @Test
    public void devicePacketGivesMacIpAndName() {
        String packet = "@:2:0:30:192:170:14249:1:0:0:127:71405.3:190101.100:\"BREWER\":x:$";
        assertTrue(Pcb.isPCBPacket(packet));
        Pcb pcb = new Pcb(packet);
        assertEquals("00:1e:c0:aa:37:a9", pcb.getMACinStringFormat(":"));
        assertEquals("127.0.0.1", pcb.getIP());
        assertEquals("BREWER [127.0.0.1]", pcb.toString());

        // A packet cut short after its type does not throw; the MAC comes back as six zeros and
        // the host name as null.
        Pcb broken = new Pcb("@:2:x");
        assertArrayEquals(new int[6], broken.getMAC());
        assertNull(broken.getHostName());

        // a machine that answers twice is listed once
        PcbList.getInstance().clearAll();
        PcbList.getInstance().add(pcb);
        PcbList.getInstance().add(new Pcb(packet.replace("BREWER", "RENAMED")));
        assertEquals(1, PcbList.getInstance().getAllDevices().size());
        assertEquals("RENAMED", PcbList.getInstance().getDeviceByID(MAC).getHostName());
    }

    @Test
    public void statePacketReadsEveryFieldAndWorksOutThePercent() {
        String packet = "?:101:0:30:192:170:14249:1:0:0:127:4:92.5:93.0:91.0:95.5:250:3.5:1000:4.0:100:50:998:9:10:20:30:1000:125:2:30:71405.3:190101.100";
        assertTrue(StatePacket.isStateUDPPacket(packet));
        StatePacket state = new StatePacket(0, packet);
        assertEquals(MAC, state.getMACinStringFormat(""));
        assertEquals("127.0.0.1", state.getIP());
        assertEquals(4, state.getState());
        assertEquals("Brewing", state.stateToString());
        assertEquals(92.5f, state.getActTemp0(), 0);
        assertEquals(95.5f, state.getActTemp3(), 0);
        assertEquals(250f, state.getCurrentVol(), 0);
        assertEquals(1000f, state.getTargetVol(), 0);
        // With a target set, the percent comes from the volumes: 250 / 1000 * 100 gives 25.
        assertEquals(25f, state.getPercent(), 0.001f);
        assertEquals(998, state.getCurrentMacro());
        assertEquals(9, state.getMacroCount());
        assertEquals(125, state.getTimeLeft());
        assertEquals("190101.100", state.getSWId());
        assertTrue(state.getTimeStamp() > 0);

        // without a target volume the sent percent (tenths) stands
        assertEquals(10f, new StatePacket(0, packet.replace(":1000:4.0:", ":0:4.0:")).getPercent(), 0.001f);
        // a short packet does not finish parsing
        assertEquals(0, new StatePacket(0, "?:101:0:30:192:170:14249:1:0:0:127:4").getTimeStamp());
    }

    @Test
    public void machineObjectStoresOnlyTheFilteredMachinesObjects() {
        // MachineObject is a singleton, so it is cleared and its MAC filter is set before use. The
        // listener records each reported change as pin=value#counter.
        MachineObject objects = MachineObject.getInstance();
        objects.clearObjects();
        objects.setMacFilterForStateBroadCast(MAC);
        List<String> changes = new ArrayList<>();
        objects.addListner("test", (pin, value, counter) -> changes.add(pin + "=" + value + "#" + counter));

        assertTrue(MachineObject.isMachineStatePacket("?:100:0:30:192:170:55:169:12:1:0:7"));
        // Of the three packets, only the first reports a change: pin 12 to 1 with counter 1. Pin
        // 13 stays 0 after the second packet, and the third still sets the last packet id to 9.
        objects.parse("?:100:0:30:192:170:55:169:12:1:0:7");
        objects.parse("?:100:0:30:192:170:55:170:13:1:0:8");
        objects.parse("?:100:0:30:192:170:55:169:700:1:0:9");
        // Removing the listener keeps later uses of the singleton from being recorded here.
        objects.removeListner("test");

        assertEquals(1, objects.getValue(12));
        assertEquals(0, objects.getValue(13));
        assertEquals(9, objects.getLastPacketID());
        assertEquals(List.of("12=1#1"), changes);
    }

    @Test
    public void batchEndPacketGivesThermosTimeLeftAndRecipe() {
        String recipe = "1:100:98:92:60:115:10:45:6:120:0:0:\"Batch one\"";
        // The thermos id and time left are read as hex, so 1f gives 31 and 78 gives 120. The
        // recipe name comes back from the embedded batch line.
        BatchEndPacket packet = new BatchEndPacket("-:0:0:30:192:170:14249:1f:78:\"\"tb4 " + recipe + "\"\":\"" + recipe + "\":0$");
        assertEquals(MAC, packet.getMACinStringFormat(""));
        assertEquals(0x1f, packet.getThermosID());
        assertEquals(0x78, packet.getTimeLeft());
        assertEquals("Batch one", packet.getRecipe().getRecipeName());
    }

    @Test
    public void newRecipesPacketGivesTheSendersMacAndIp() {
        // Only the R prefix is accepted; a state packet's prefix is rejected.
        assertTrue(NewRecipesPacket.isNewRecipesUDPPacket("R:0:0:30:192:170:14249:1:0:0:127"));
        assertFalse(NewRecipesPacket.isNewRecipesUDPPacket("?:101:0"));
        NewRecipesPacket packet = new NewRecipesPacket(0, "R:0:0:30:192:170:14249:1:0:0:127");
        assertEquals(MAC, packet.getMACinStringFormat(""));
        assertEquals("127.0.0.1", packet.theIP);
    }
}
