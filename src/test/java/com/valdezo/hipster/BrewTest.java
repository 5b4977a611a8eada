/*
 * Drives brewing from the recipe list against the HipsterMachine process that MachineStandIn runs.
 * Each brewing test connects, opens a slot's start screen and starts it. It then checks the run
 * line the machine logged and how the brewing screen's bars, outputs and stop button follow the
 * brew. The start-screen test instead checks how typed and stepped values are kept inside each
 * recipe's limits. Every test shuts the machine process down afterwards, so the next one starts it
 * afresh.
 */
package com.valdezo.hipster;

import static com.valdezo.hipster.MachineStandIn.connect;
import static com.valdezo.hipster.MachineStandIn.logged;
import static com.valdezo.hipster.MachineStandIn.text;
import static com.valdezo.hipster.MachineStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrewTest {
    /**
     * Stops the machine process after each test, so the next test's start meets no process still
     * running from this one.
     */
    @After
    public void stopMachine() throws Exception {
        MachineStandIn.stop();
    }

    /**
     * Opens the start screen for a one-based slot by clicking list position slot - 1, starts the
     * brew there and returns the brewing screen's view; the asserts make a test fail at the step
     * whose panel did not open.
     */
    static View startBrew(MainActivity activity, int slot) {
        activity.recipeListView.performItemClick(null, slot - 1, slot - 1);
        assertTrue(activity.isShown(activity.startRecipeFragment));
        activity.startRecipeFragment.getView().findViewById(R.id.startPopup_startButton).performClick();
        assertTrue(activity.isShown(activity.brewingFragment));
        return activity.brewingFragment.getView();
    }

    @Test
    public void batchRecipeSendsItsRunLineAndTheScreenFollowsTheBrew() throws Exception {
        MainActivity activity = connect(MachineStandIn.FIRMWARE);
        View brewing = startBrew(activity, 1);
        // The whole run line is matched, so any change in field order, value or quoting of slot
        // 1's batch recipe shows up here.
        waitFor(() -> logged("> tb4 0:100:98:92:60:115:10:45:6:120:0:0:\"Batch one\""), "the tb4 line");
        assertEquals("Batch one", text(brewing, R.id.RecipeNameInput));
        assertEquals("100°", text(brewing, R.id.txtTemp0));
        assertEquals("92°", text(brewing, R.id.txtTemp2));
        assertEquals("1916", text(brewing, R.id.txtWaterAmountVal));

        // These are the three bars for prebrew, extraction and the end phase, checked in that
        // order as the brew goes on.
        ProgressBar prebrew = brewing.findViewById(R.id.vertical_progressbar);
        ProgressBar extraction = brewing.findViewById(R.id.vertical_progressbar_2);
        ProgressBar end = brewing.findViewById(R.id.vertical_progressbar_3);
        ToggleButton heater = brewing.findViewById(R.id.tbOut1Val);
        EditText water = brewing.findViewById(R.id.txtCurrWaterVal);
        // Output 1 has to come on first; by the time the extraction bar has moved it is off again
        // and some water is shown.
        waitFor(heater::isChecked, "output 1 switched on");
        waitFor(() -> prebrew.getProgress() == 100 && extraction.getProgress() > 0, "the extraction bar");
        assertTrue(Integer.parseInt(water.getText().toString()) > 0);
        assertFalse(heater.isChecked());
        // The end bar reaching its own maximum marks the last phase; the countdown then starts
        // with 00:0 and the end-phase view is visible.
        waitFor(() -> end.getProgress() == end.getMax(), "the end bar");
        assertTrue(text(brewing, R.id.TimeLeftTimer).startsWith("00:0"));
        assertEquals(View.VISIBLE, brewing.findViewById(R.id.end_phase).getVisibility());
    }

    @Test
    public void stopSendsStopAndShowsTheList() throws Exception {
        MainActivity activity = connect(MachineStandIn.FIRMWARE);
        View brewing = startBrew(activity, 1);
        // Only the run prefix is matched, which is enough to know the brew started before Stop is
        // pressed.
        waitFor(() -> logged("> tb4 "), "the tb4 line");
        brewing.findViewById(R.id.btnStopButton).performClick();
        waitFor(() -> logged("> stop  => [OK stopped macro 998]"), "the stop");
        // After a stop, no panel in the activity's panel list is shown, which leaves the recipe
        // list on screen.
        for (androidx.fragment.app.Fragment panel : activity.panels) {
            assertFalse(activity.isShown(panel));
        }
    }

    @Test
    public void singleAndColdBrewFollowTheirOwnProgress() throws Exception {
        MainActivity activity = connect(MachineStandIn.FIRMWARE);
        // Holds the run lines for slots 2 and 3, indexed by slot - 2 in the loop below.
        String[] runLines = {"> v60 1:96:60:18.5:10:45:3:75:120:23.5:\"Single two\"",
                "> cb1 2:85:115:5:150:6:120:120:780:0:0:\"Cold three\""};
        for (int slot = 2; slot <= 3; slot++) {
            View brewing = startBrew(activity, slot);
            // runLine and stopped are new locals on each pass, so the lambdas below can capture
            // them; the stop reply expected differs per slot.
            String runLine = runLines[slot - 2];
            String stopped = "> stop  => [OK stopped macro " + (slot == 2 ? 997 : 996);
            waitFor(() -> logged(runLine), runLine);
            ProgressBar prebrew = brewing.findViewById(R.id.vertical_progressbar);
            ProgressBar extraction = brewing.findViewById(R.id.vertical_progressbar_2);
            // the bars still show the last brew until this one's first state clears them
            waitFor(() -> extraction.getProgress() == 0, "the brew's start");
            waitFor(() -> prebrew.getProgress() == 100 && extraction.getProgress() > 0, "the first pulse");
            // 60 x prebrew water / water: 60 x 30 / 308 for the single, 60 x 67 / 1352 for the cold brew
            assertEquals(slot == 2 ? 5 : 2, extraction.getProgress());
            brewing.findViewById(R.id.btnStopButton).performClick();
            waitFor(() -> logged(stopped), "the stop");
        }
        // After the last pass, the brewing view still names the mode of the cold brew that was
        // just stopped.
        assertEquals("Cold Brew", text(activity.brewingFragment.getView(), R.id.BrewModeType));
    }

    @Test
    public void startScreenKeepsValuesWithinTheRecipesLimits() throws Exception {
        MainActivity activity = connect(MachineStandIn.FIRMWARE);
        // Position 0 opens slot 1's start screen; its view is kept and used again when slot 2 is
        // opened, since the same fragment shows both.
        activity.recipeListView.performItemClick(null, 0, 0);
        View start = activity.startRecipeFragment.getView();
        // a point typed into a whole-number field is not taken
        EditText coffee = start.findViewById(R.id.startPopup_CoffeeInput);
        // This is the text shown before the edit, and the rejected entry must leave exactly this
        // text.
        String stored = text(start, R.id.startPopup_CoffeeInput);
        coffee.setText("150.5");
        coffee.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(stored, text(start, R.id.startPopup_CoffeeInput));

        View timeUp = start.findViewById(R.id.startPopup_ThermosTimerIncrease);
        // Sixty steps are more than the room left, so the time stops at 254 and the increase
        // button turns itself off, while a time at the cap still lets the brew start.
        for (int step = 0; step < 60; step++) {
            timeUp.performClick();
        }
        assertEquals("254", text(start, R.id.startPopup_ThermosTimeInput));
        assertFalse(timeUp.isEnabled());
        assertTrue(start.findViewById(R.id.startPopup_startButton).isEnabled());

        // 300 g at ratio 60 needs 5000 ml, more than a batch holds
        coffee.requestFocus();
        // Focus loss, not Done, commits the coffee here, and the water is worked out again from
        // it: 300 x 1000 / 60 = 5000, which turns Start off.
        coffee.setText("300");
        coffee.clearFocus();
        assertEquals("5000", text(start, R.id.startPopup_WaterInput));
        assertFalse(start.findViewById(R.id.startPopup_startButton).isEnabled());

        // Back closes the start screen without starting anything.
        start.findViewById(R.id.startPopup_backButton).performClick();
        assertFalse(activity.isShown(activity.startRecipeFragment));

        // a single recipe's decimal water above its limit is taken as the limit
        activity.recipeListView.performItemClick(null, 1, 1);
        EditText water = start.findViewById(R.id.startPopup_WaterInput);
        // Clamping happens on Done: 900.5 is above the single recipe's limit and is shown as 800.
        water.setText("900.5");
        water.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("800", text(start, R.id.startPopup_WaterInput));
    }
}
