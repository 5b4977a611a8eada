/*
 * Drives the settings menu of a MainActivity returned by MachineStandIn.connect and checks what
 * each entry sets off: the routine and preheat entries lead to logged /em commands, the brew-graph
 * entry draws the curves of a brew just played, the update entry hands the downloaded package to
 * the installer through a content URI, and the scan entry loads scanned recipe text into the
 * editor. The helpers open the settings fragment and click menu rows by group and child index.
 * pixelsAboveAxis counts coloured pixels in graph screenshots.
 */
package com.valdezo.hipster;

import static com.valdezo.hipster.MachineStandIn.connect;
import static com.valdezo.hipster.MachineStandIn.logged;
import static com.valdezo.hipster.MachineStandIn.text;
import static com.valdezo.hipster.MachineStandIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.valdezo.common.eth.pcb.udp.StatePacket;
import com.valdezo.common.eth.pcb.udp.UDPClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @After
    public void stopMachine() throws Exception {
        MachineStandIn.stop();
    }

    static ExpandableListView openSettings(MainActivity activity) {
        // The click handler is called directly; the assertion fails the test before findViewById
        // is reached if the settings fragment did not come up.
        activity.onSettingsClicked(activity.btnSettings);
        assertTrue(activity.isShown(activity.settingsFragment));
        return activity.settingsFragment.getView().findViewById(R.id.simpleExpandableListView);
    }

    static void clickChild(ExpandableListView menu, int group, int child) {
        // A child has a place in the flat list only while its group is expanded, so the group is
        // expanded before the packed position is converted.
        menu.expandGroup(group);
        // Example: with group 0 expanded, child (0, 1) lands on flat position 2, after the group
        // row at 0 and child 0 at 1.
        int position = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        menu.performItemClick(null, position, 0);
    }

    static void clickGroup(ExpandableListView menu, int group) {
        // Nothing is expanded here; going through the packed position keeps the index right when
        // earlier groups are open, as group 0 is when routinesAndPreheatSendTheirMacros clicks
        // group 2.
        int position = menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        menu.performItemClick(null, position, 0);
    }

    /** Counts the pixels of a colour's hue above the graph's time axis, where only the curves are drawn. */
    static int pixelsAboveAxis(Bitmap graph, int color) {
        float[] wanted = new float[3];
        float[] pixel = new float[3];
        Color.colorToHSV(color, wanted);
        int count = 0;
        // Integer arithmetic: for a bitmap 300 pixels high, rows 0 to 196 are scanned, since 300 *
        // 2 / 3 - 3 = 197 is exclusive.
        for (int y = 0; y < graph.getHeight() * 2 / 3 - 3; y++) {
            for (int x = 0; x < graph.getWidth(); x++) {
                Color.colorToHSV(graph.getPixel(x, y), pixel);
                // Hue must lie within 15 degrees and saturation and value above 0.4, which leaves
                // out white, black and greys; Color.BLUE has hue 240, so hues between 225 and 255,
                // both exclusive, match.
                if (Math.abs(pixel[0] - wanted[0]) < 15 && pixel[1] > 0.4f && pixel[2] > 0.4f) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void routinesAndPreheatSendTheirMacros() throws Exception {
        MainActivity activity = connect(MachineStandIn.FIRMWARE);
        ExpandableListView menu = openSettings(activity);
        clickChild(menu, 0, 0);
        waitFor(() -> logged("> /em 3"), "/em 3");
        clickChild(menu, 0, 1);
        waitFor(() -> logged("> /em 1"), "/em 1");
        // Group 2 is acted on through its own row, not a child, and must also bring up the
        // information window with "Preheating" in its first row.
        clickGroup(menu, 2);
        waitFor(() -> logged("> /em 4"), "/em 4");
        assertTrue(activity.isShown(activity.informationWindowFragment));
        assertEquals("Preheating",
                text(activity.informationWindowFragment.getView(), R.id.lblRow1));
    }

    @Test
    public void brewGraphShowsThePlayedBrewWithItsRecipe() throws Exception {
        MainActivity activity = connect(MachineStandIn.FIRMWARE);
        activity.recipeListView.performItemClick(null, 0, 0);
        activity.startRecipeFragment.getView().findViewById(R.id.startPopup_startButton).performClick();
        View brewing = activity.brewingFragment.getView();
        ProgressBar end = brewing.findViewById(R.id.vertical_progressbar_3);
        // The third vertical progress bar at its maximum is the condition for the after-drip
        // stage; MachineStandIn.idle(2500) is then called before the state log is read.
        waitFor(() -> end.getProgress() == end.getMax(), "the after-drip");
        MachineStandIn.idle(2500);
        List<StatePacket> states = new ArrayList<>(UDPClient.getInstance().getStateLog());
        // Packets with macro count 8 and with macro count 11 must both be in the log copied above.
        assertTrue(states.stream().anyMatch(state -> state.getMacroCount() == 8));
        assertTrue(states.stream().anyMatch(state -> state.getMacroCount() == 11));
        brewing.findViewById(R.id.btnStopButton).performClick();

        // A fresh openSettings call reaches the menu again after the stop; the brew graph is
        // looked up in the settings fragment's child fragment manager.
        clickGroup(openSettings(activity), 3);
        View graphPanel = activity.settingsFragment.getChildFragmentManager()
                .findFragmentById(R.id.fragmentBrewGraph).getView();
        assertEquals(View.VISIBLE, graphPanel.getVisibility());
        MachineStandIn.idle(100);
        View graph = graphPanel.findViewById(R.id.graph_view);
        MachineStandIn.screenshot(activity.getWindow().getDecorView(), "target/brew-graph.png");
        // Only this bitmap of the graph view is searched for colours; the full-window shot above
        // is not checked.
        Bitmap curves = MachineStandIn.screenshot(graph, "target/brew-graph-curves.png");
        assertTrue(pixelsAboveAxis(curves, Color.BLUE) > 0);
        assertEquals(0, pixelsAboveAxis(curves, Color.YELLOW));

        // a tap adds the admin curves, among them the yellow brew stage
        graph.performClick();
        assertTrue(pixelsAboveAxis(MachineStandIn.screenshot(graph, "target/brew-graph-admin.png"), Color.YELLOW) > 0);

        graphPanel.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, graphPanel.getVisibility());
    }

    @Test
    public void updateAppDownloadsThePackageAndHandsItToTheInstaller() throws Exception {
        byte[] apk = "a package from the update server".getBytes();
        // These bytes are compared at the end with what the installer's content URI gives back.
        Files.write(new File(MachineStandIn.UPDATES, "HipsterRunner70_release.apk").toPath(), apk);
        MainActivity activity = connect(MachineStandIn.FIRMWARE);
        clickChild(openSettings(activity), 1, 0);
        org.robolectric.shadows.ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // A one-element array, because the lambda passed to waitFor may capture only effectively
        // final locals yet must hand out the started Intent.
        Intent[] installer = new Intent[1];
        // getNextStartedActivity removes the Intent it returns from the shadow's record, so the
        // assignment keeps it for the checks below.
        waitFor(() -> (installer[0] = application.getNextStartedActivity()) != null, "the installer");
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        assertTrue((installer[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((installer[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("content", installer[0].getData().getScheme());
        // Reading the URI back through the app's own content resolver ties the Intent to the
        // downloaded bytes, not merely to some content URI.
        try (InputStream in = activity.getContentResolver().openInputStream(installer[0].getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
        assertTrue(logged("https GET /HipsterRunner70_release.apk -> 200"));
    }

    @Test
    public void scannedRecipeOpensInTheEditor() throws Exception {
        MainActivity activity = connect(MachineStandIn.FIRMWARE);
        // Registers an activity for the SCAN action with the default category in Robolectric's
        // package manager, so the scanner Intent has something to resolve to.
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "CaptureActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);
        ShadowActivity shadow = shadowOf(activity);

        clickChild(openSettings(activity), 0, 3);
        Intent result = new Intent().putExtra("SCAN_RESULT", "2:96:60:18.5:10:45:3:75:120:23.5:\"Scanned\"")
                .putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        // The started Intent matches the reply to its request; RESULT_OK and the scanned text then
        // reach the activity.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        View editor = activity.recipeEditorFragment.getView();
        assertTrue(activity.isShown(activity.recipeEditorFragment));
        assertEquals("Scanned", text(editor, R.id.txtRecipeName));
        assertEquals("2.", text(editor, R.id.CurrentRecipeNumber));

        // from the open editor the scanned recipe takes the editor's slot
        editor.findViewById(R.id.btnQRScan).performClick();
        // putExtra replaces SCAN_RESULT on the same Intent, so SCAN_RESULT_FORMAT stays QR_CODE
        // for this reply and the next.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                result.putExtra("SCAN_RESULT", "1:100:98:92:60:115:10:45:6:120:0:0:\"Scanned batch\""));
        assertEquals("Scanned batch", text(editor, R.id.txtRecipeName));
        assertEquals("2.", text(editor, R.id.CurrentRecipeNumber));

        // a batch recipe's run line reads as well
        editor.findViewById(R.id.btnQRScan).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                result.putExtra("SCAN_RESULT", "tb4 0:100:98:92:60:115:10:45:6:120:0:0:\"Scanned run\""));
        assertEquals("Scanned run", text(editor, R.id.txtRecipeName));
    }
}
