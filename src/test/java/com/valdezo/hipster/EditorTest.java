/*
 * Exercises the recipe editor, opened from a list row's edit button, against the HipsterMachine
 * process. The tests change values through the slider and the name box, then save, delete, copy
 * and paste between slots, switch a recipe off, start from the editor and switch the recipe type.
 * Saves and drops are checked by the console line the machine logged and by the recipe list
 * reloading afterwards. Other tests check how values outside a recipe's limits turn the water red
 * and switch Start and Save off, and how typed slider entries are parsed. The editor fragment
 * keeps one view, so a test may open another slot and go on using the view it got first.
 */
package com.valdezo.hipster;

import static com.valdezo.hipster.MachineStandIn.connect;
import static com.valdezo.hipster.MachineStandIn.logged;
import static com.valdezo.hipster.MachineStandIn.row;
import static com.valdezo.hipster.MachineStandIn.text;
import static com.valdezo.hipster.MachineStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Stops the machine process after each test, so every test connects to a freshly started one.
     */
    @After
    public void stopMachine() throws Exception {
        MachineStandIn.stop();
    }

    /**
     * Builds the row view for the one-based slot through the adapter and clicks its edit button,
     * then returns the editor view; the row view is made afresh on each call since no view is
     * passed in for reuse.
     */
    static View edit(MainActivity activity, int slot) {
        activity.recipeListView.getAdapter().getView(slot - 1, null, activity.recipeListView)
                .findViewById(R.id.ButtonEditRecipe).performClick();
        assertTrue(activity.isShown(activity.recipeEditorFragment));
        return activity.recipeEditorFragment.getView();
    }

    static void click(View parent, int id) {
        parent.findViewById(id).performClick();
    }

    /** Types into the open value slider and confirms with the keyboard's Done. */
    static void typeIntoSlider(View editor, String value) {
        EditText typed = editor.findViewById(R.id.txtProgressValues);
        typed.setText(value);
        typed.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void editedValueAndNameAreSavedAndListed() throws Exception {
        MainActivity activity = connect(MachineStandIn.FIRMWARE);
        View editor = edit(activity, 1);
        // The first temperature button opens the value slider; one increment step moves 100° to
        // 101°, and OK both closes the slider and writes the value back to the button.
        click(editor, R.id.btnTemp0);
        View slider = editor.findViewById(R.id.fragment_reciepe_values_slider);
        assertEquals(View.VISIBLE, slider.getVisibility());
        click(editor, R.id.ProgressIncrement);
        click(editor, R.id.btnOK);
        assertEquals(View.GONE, slider.getVisibility());
        assertEquals("101°", text(editor, R.id.btnTemp0));

        EditText name = editor.findViewById(R.id.txtRecipeName);
        name.setText("Morning 1");
        // Done commits the name box; Save then closes the editor and sends the whole recipe with
        // the new first value and name.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        click(editor, R.id.btnSave);
        assertFalse(activity.isShown(activity.recipeEditorFragment));
        waitFor(() -> logged("> save_recipe 1:101:98:92:60:115:10:45:6:120:0:0:\"Morning 1\""), "save_recipe");
        // The row only changes once the app has read the saved recipes back from the machine.
        waitFor(() -> row(activity, 1, "recipeName").equals("Morning 1"), "the reloaded list");
    }

    @Test
    public void aNameHoldingTheRunPrefixIsListedAndEdited() throws Exception {
        MainActivity activity = connect(MachineStandIn.FIRMWARE);
        View editor = edit(activity, 2);
        EditText name = editor.findViewById(R.id.txtRecipeName);
        // The name starts with the same text as slot 2's run prefix, and it must come back from
        // the machine and into the editor unchanged.
        name.setText("v60 morning");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        click(editor, R.id.btnSave);
        waitFor(() -> logged("> save_recipe 2:96:60:18.5:10:45:3:75:120:23.5:\"v60 morning\""), "save_recipe");
        waitFor(() -> row(activity, 2, "recipeName").equals("v60 morning"), "the reloaded list");
        // Opening the slot again loads the editor from the list, so the name shown is the one the
        // machine returned.
        edit(activity, 2);
        assertEquals("v60 morning", text(editor, R.id.txtRecipeName));
    }

    @Test
    public void startRunsTheEditedRecipe() throws Exception {
        MainActivity activity = connect(MachineStandIn.FIRMWARE);
        View editor = edit(activity, 3);
        // Starting from the editor opens the brewing screen and sends slot 3's cold brew run line.
        click(editor, R.id.btnStartRecipe);
        assertTrue(activity.isShown(activity.brewingFragment));
        waitFor(() -> logged("> cb1 2:85:115:5:150:6:120:120:780:0:0:\"Cold three\""), "the cb1 line");
    }

    @Test
    public void deleteThenSaveDropsTheSlot() throws Exception {
        MainActivity activity = connect(MachineStandIn.FIRMWARE);
        View editor = edit(activity, 2);
        click(editor, R.id.btnTrash);
        // Trash hides the editor's contents; nothing is sent until Save, which then drops the slot
        // instead of saving it.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.RecipeEditorContainer).getVisibility());
        click(editor, R.id.btnSave);
        waitFor(() -> logged("> drop_recipe 2"), "drop_recipe");
        waitFor(() -> row(activity, 2, "recipeName").equals("Free"), "the free slot");
    }

    @Test
    public void activeSwitchShowsTheRowAsDisabled() throws Exception {
        MainActivity activity = connect(MachineStandIn.FIRMWARE);
        View editor = edit(activity, 1);
        Switch active = editor.findViewById(R.id.swiEnabled);
        // The slot 1 recipe starts out active; one click marks the row DISABLED and dims its name
        // to half opacity before anything is saved.
        assertTrue(active.isChecked());
        active.performClick();
        assertEquals("DISABLED / Batch", row(activity, 1, "recipeType"));
        View listed = activity.recipeListView.getAdapter().getView(0, null, activity.recipeListView);
        assertEquals(0.5f, listed.findViewById(R.id.RecipeName).getAlpha(), 0.001f);
    }

    @Test
    public void copyAndPasteCarryARecipeToAnotherSlot() throws Exception {
        MainActivity activity = connect(MachineStandIn.FIRMWARE);
        View editor = edit(activity, 1);
        // Copy keeps slot 1's recipe in the app; the stop button then closes the editor without
        // saving.
        click(editor, R.id.btnCopy);
        click(editor, R.id.btnStop);
        assertFalse(activity.isShown(activity.recipeEditorFragment));
        edit(activity, 4);
        // The editor view is the same one returned for slot 1, now showing the free slot 4.
        assertEquals("Free", text(editor, R.id.txtRecipeName));
        click(editor, R.id.btnPaste);
        // Paste brings in the values, but the number stays that of the open slot, so Save writes
        // slot 1's values into slot 4.
        assertEquals("4.", text(editor, R.id.CurrentRecipeNumber));
        click(editor, R.id.btnSave);
        waitFor(() -> logged("> save_recipe 4:100:98:92:60:115:10:45:6:120:0:0:\"Batch one\""), "save_recipe");
        waitFor(() -> row(activity, 4, "recipeName").equals("Batch one"), "the pasted recipe");
    }

    @Test
    public void recipeBankPanelsOpenAndClose() throws Exception {
        MainActivity activity = connect(MachineStandIn.FIRMWARE);
        View editor = edit(activity, 1);
        // The two recipe bank panels are child fragments of the editor and are found by their
        // class.
        List<Fragment> panels = activity.recipeEditorFragment.getChildFragmentManager().getFragments();
        View load = panels.stream().filter(f -> f instanceof com.valdezo.common.fragments.FragmentRecipeBank)
                .findFirst().get().getView();
        View save = panels.stream().filter(f -> f instanceof com.valdezo.common.fragments.FragmentSaveToRecipebank)
                .findFirst().get().getView();
        assertEquals(View.GONE, load.getVisibility());
        // Load and Save each show their own panel, and that panel's OK or Cancel hides it again.
        click(editor, R.id.btnRecipeBankLoad);
        assertEquals(View.VISIBLE, load.getVisibility());
        click(load, R.id.btnRecipeBankOK);
        assertEquals(View.GONE, load.getVisibility());
        click(editor, R.id.btnRecipeBankSave);
        assertEquals(View.VISIBLE, save.getVisibility());
        click(save, R.id.btnRecipeBankCancel);
        assertEquals(View.GONE, save.getVisibility());
    }

    @Test
    public void typeButtonsStartEachTypeAfreshForTheSlot() throws Exception {
        MainActivity activity = connect(MachineStandIn.FIRMWARE);
        View editor = edit(activity, 3);
        // Slot 3's cold brew is opened and closed first, so the name and number checked below must
        // come from slot 1 and not from the cold brew edited last.
        click(editor, R.id.btnStop);
        edit(activity, 1);
        // The type button replaces the recipe with that type's defaults, named after the open
        // slot, instead of keeping the previous values.
        click(editor, R.id.btnColdBrew_Type);
        assertEquals("Coldbr recipe 1", text(editor, R.id.txtRecipeName));
        assertEquals("1.", text(editor, R.id.CurrentRecipeNumber));
        assertEquals("10%", text(editor, R.id.btnPrebrewVolumeInput));
        click(editor, R.id.btnSingleBrew_Type);
        assertEquals("Single recipe 1", text(editor, R.id.txtRecipeName));
    }

    @Test
    public void coldBrewNeedsFirmware190000() throws Exception {
        // With firmware 180101.100 the cold brew button only shows a toast and leaves the batch
        // recipe untouched.
        MainActivity activity = connect("180101.100");
        View editor = edit(activity, 1);
        click(editor, R.id.btnColdBrew_Type);
        assertEquals("Coldbrew not supported in machine firmware", ShadowToast.getTextOfLatestToast());
        assertEquals("Batch one", text(editor, R.id.txtRecipeName));
    }

    @Test
    public void cancelLeavesStartOffForAnInvalidValue() throws Exception {
        MainActivity activity = connect(MachineStandIn.FIRMWARE);
        View editor = edit(activity, 2);
        // 52 g at ratio 60 needs 866 ml, more than a single brew holds
        click(editor, R.id.btnCoffeeVal);
        // 52 x 1000 / 60 is 866.67, shown as 866, which is above the single brew's limit, so the
        // water text turns red and Start goes off.
        typeIntoSlider(editor, "52");
        click(editor, R.id.btnOK);
        assertEquals(Color.RED, ((Button) editor.findViewById(R.id.btnWaterAmountVal)).getCurrentTextColor());
        assertFalse(editor.findViewById(R.id.btnStartRecipe).isEnabled());

        click(editor, R.id.btnTemp0);
        // Opening another value and cancelling does not clear the invalid state, so Start and Save
        // both stay off.
        click(editor, R.id.btnCancel);
        assertFalse(editor.findViewById(R.id.btnStartRecipe).isEnabled());
        assertFalse(editor.findViewById(R.id.btnSave).isEnabled());
    }

    @Test
    public void closingTheSliderTurnsTheQrButtonBackOn() throws Exception {
        MainActivity activity = connect(MachineStandIn.FIRMWARE);
        View editor = edit(activity, 1);
        click(editor, R.id.btnTemp0);
        // The QR scan button is off while the slider is open and comes back on, in white, after
        // OK.
        assertFalse(editor.findViewById(R.id.btnQRScan).isEnabled());
        click(editor, R.id.btnOK);
        Button scan = editor.findViewById(R.id.btnQRScan);
        assertTrue(scan.isEnabled());
        assertEquals(Color.WHITE, scan.getCurrentTextColor());
    }

    @Test
    public void typedSliderValuesAreTakenInTheRecipesUnits() throws Exception {
        MainActivity activity = connect(MachineStandIn.FIRMWARE);
        View editor = edit(activity, 2);
        click(editor, R.id.btnCoffeeVal);
        EditText typed = editor.findViewById(R.id.txtProgressValues);
        // Focus loss commits the typed value just as Done does, and the single recipe keeps the
        // decimal 20.5 for coffee.
        typed.requestFocus();
        typed.setText("20.5");
        typed.clearFocus();
        click(editor, R.id.btnOK);
        assertEquals("20.5", text(editor, R.id.btnCoffeeVal));
        // a lone separator is no number and keeps the value, as does a cleared box
        click(editor, R.id.btnCoffeeVal);
        // Each of these entries is tried in turn, by Done and by focus loss, and none of them
        // changes the value.
        typeIntoSlider(editor, ".");
        typeIntoSlider(editor, "");
        typed.requestFocus();
        typed.setText("");
        typed.clearFocus();
        click(editor, R.id.btnOK);
        assertEquals("20.5", text(editor, R.id.btnCoffeeVal));

        // a single recipe's pulse count, typed before any batch recipe was edited
        click(editor, R.id.btnBrewPulses);
        // Whole numbers are taken for the pulse count and shown without a decimal part.
        typeIntoSlider(editor, "5");
        click(editor, R.id.btnOK);
        assertEquals("5", text(editor, R.id.btnBrewPulses));
    }
}
