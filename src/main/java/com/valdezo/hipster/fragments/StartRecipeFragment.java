/*
 * Lets the user adjust a brewing recipe before starting it: coffee and water for every recipe
 * type, and thermos ID and thermos time for batch recipes. setRecipe builds a typed recipe object
 * from the given recipe's line and keeps it in theRecipe and in the matching typed field, and
 * every handler branches on getRecipeType to edit that object. Edits arrive three ways: plus/minus
 * clicks, the keyboard's Done action, and a field losing focus. The handlers clamp values to the
 * recipe's limits, toggle the matching button pair, rewrite the fields through
 * updateWaterAndCoffee and re-check the Start button. The host activity must implement
 * OnFragmentInteractionListener, and setRecipe must run after the view exists and before user
 * input, because most handlers read theRecipe.
 */
package com.valdezo.hipster.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valdezo.common.hipster.Batch_Recipe;
import com.valdezo.common.hipster.ColdBrew_Recipe;
import com.valdezo.common.hipster.HipsterRecipe;
import com.valdezo.common.hipster.Single_Recipe;
import com.valdezo.hipster.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that create an instance of this fragment must implement
 * the {@link StartRecipeFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class StartRecipeFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {
    /**
     * Buttons, fields and the label are looked up in onViewCreated, so the methods that touch them
     * can only run once the view has been created.
     */
    Button btnBack;
    Button btnStart;
    Button btnThermosTimerDecrease;
    Button btnThermosTimerIncrease;
    Button btnThermosIDDecrease;
    Button btnThermosIDIncrease;
    Button btnCoffeeDecrease;
    Button btnCoffeeIncrease;
    Button btnWaterDecrease;
    Button btnWaterIncrease;
    EditText txtWater;
    EditText txtCoffee;
    EditText txtThermosID;
    EditText txtThermosTime;
    TextView lblRecipeName;
    /**
     * Set by the global layout listener while the soft keyboard appears to be open. Only the
     * change from open to closed clears focus from the input fields; a closed keyboard on later
     * layout passes does nothing.
     */
    boolean isTyping = false;
    /**
     * A single shared static reference. It starts out holding one instance, and newInstance
     * replaces it with a fresh fragment on each call.
     */
    static StartRecipeFragment fragment = new StartRecipeFragment();

    /**
     * Host activity callbacks, set in onAttach and cleared in onDetach. onClick uses it for the
     * Back and Start buttons.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * The recipe being edited. It refers to the same object as batchRecipe, singleRecipe or
     * coldRecipe, whichever setRecipe built last, and stays null until a call to setRecipe assigns
     * it.
     */
    private HipsterRecipe theRecipe;
    /**
     * Root layout of the popup; touches on it and layout passes over it drive hiding the keyboard
     * and committing typed values.
     */
    RelativeLayout main;
    public StartRecipeFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new fragment, stores it in the static field (replacing any earlier one) and
     * returns it. No arguments are attached, so the recipe must be supplied later through
     * setRecipe.
     */
    public static StartRecipeFragment newInstance() {


        fragment = new StartRecipeFragment();

        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Only inflates the layout without attaching it to the container; the views are wired up in
     * onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_start_recipe, container, false);
    }

    /**
     * Looks up all views and registers this fragment as the one listener for clicks, focus changes
     * and editor actions. It also installs the touch and layout listeners that close the keyboard
     * and commit edits.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState)
    {

        super.onViewCreated(view, savedInstanceState);
        // Every button shares this fragment as its click listener, and onClick tells them apart by
        // view id.
        btnBack = view.findViewById(R.id.startPopup_backButton);
        btnBack.setOnClickListener(this);
        btnStart = view.findViewById(R.id.startPopup_startButton);
        btnStart.setOnClickListener(this);
        btnThermosTimerDecrease = view.findViewById(R.id.startPopup_ThermosTimeDecrease);
        btnThermosTimerDecrease.setOnClickListener(this);
        btnThermosTimerIncrease = view.findViewById(R.id.startPopup_ThermosTimerIncrease);
        btnThermosTimerIncrease.setOnClickListener(this);
        btnThermosIDDecrease = view.findViewById(R.id.startPopup_ThermosIDDecrease);
        btnThermosIDDecrease.setOnClickListener(this);
        btnThermosIDIncrease = view.findViewById(R.id.startPopup_ThermosIDIncrease);
        btnThermosIDIncrease.setOnClickListener(this);
        btnCoffeeDecrease = view.findViewById(R.id.startPopup_CoffeeDecrease);
        btnCoffeeDecrease.setOnClickListener(this);
        btnCoffeeIncrease = view.findViewById(R.id.startPopup_CoffeeIncrease);
        btnCoffeeIncrease.setOnClickListener(this);
        btnWaterDecrease = view.findViewById(R.id.startPopup_WaterDecrease);
        btnWaterDecrease.setOnClickListener(this);
        btnWaterIncrease = view.findViewById(R.id.startPopup_WaterIncrease);
        btnWaterIncrease.setOnClickListener(this);
        txtWater = view.findViewById(R.id.startPopup_WaterInput);
        txtCoffee = view.findViewById(R.id.startPopup_CoffeeInput);
        txtThermosID = view.findViewById(R.id.startPopup_ThermosIDInput);
        txtThermosTime = view.findViewById(R.id.startPopup_ThermosTimeInput);
        lblRecipeName = view.findViewById(R.id.lblRecipeName);
        // Each input field sends both focus changes and keyboard actions to this fragment, where
        // the view id picks the branch. All four fields are wired the same way.
        txtCoffee.setOnFocusChangeListener(this);
        txtCoffee.setOnEditorActionListener(this);
        txtWater.setOnFocusChangeListener(this);
        txtWater.setOnEditorActionListener(this);
        txtThermosID.setOnFocusChangeListener(this);
        txtThermosID.setOnEditorActionListener(this);
        txtThermosTime.setOnFocusChangeListener(this);
        txtThermosTime.setOnEditorActionListener(this);
        main = view.findViewById(R.id.RunRecipePopup);
         // A touch anywhere on the popup clears focus from all four fields. That fires
         // onFocusChange with hasFocus false, which commits and clamps whatever was typed, and
         // then the keyboard is hidden.
         main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //hide the keyboard
                txtCoffee.clearFocus();
                txtWater.clearFocus();
                txtThermosID.clearFocus();
                txtThermosTime.clearFocus();
                // getActivity is read on every touch, so this relies on the fragment still being
                // attached when the popup is touched.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(main.getWindowToken(), 0);
                // Returning false leaves the touch unconsumed, so other views and handlers still
                // receive it.
                return false;
            }
        });

        // Runs on every layout pass of the popup and guesses whether the soft keyboard is open by
        // how much of the root view lies outside the visible window frame.
        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                main.getWindowVisibleDisplayFrame(r);
                // heightDiff is the root height minus the visible frame height. Example: a root of
                // 1920 pixels and a visible frame from 0 to 1200 gives 720, read as keyboard up; a
                // full-height frame gives 0.
                int heightDiff = main.getRootView().getHeight() - (r.bottom - r.top);

                if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
                    //keyboard up
                    isTyping = true;

                } else {
                    //keyboard down
                    if(isTyping){
                        //keyboard just went down
                        isTyping = false;
                        // Clearing focus here runs onFocusChange for the field that was being
                        // edited, so a value typed and then left by closing the keyboard, without
                        // a Done action or a touch on the popup, is still clamped and stored.
                        txtCoffee.clearFocus();
                        txtWater.clearFocus();
                        txtThermosID.clearFocus();
                        txtThermosTime.clearFocus();
                    }


                }
            }
        });
    }

    /**
     * The host must implement OnFragmentInteractionListener; otherwise attaching fails at once
     * with a RuntimeException naming the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }  else {
            // Because of this throw, mListener is never null while the fragment is attached.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Hides the soft keyboard as the fragment's activity is created, so no input field opens it
     * when the popup first appears. This needs getView to be non-null at this point.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Enables Start exactly when the current recipe's validate returns true. setRecipe,
     * onFocusChange and onClick all call it, and so does the thermos time Done action. It needs
     * theRecipe to be non-null.
     */
    public void validateRecipe()
    {
        setStartEnabled(theRecipe.validate());
    }

    /**
     * Loads a recipe into the popup. It must be called after onViewCreated, because it writes to
     * the fields and calls getView. Any exception while building or showing the recipe is shown as
     * a toast instead of being thrown.
     */
    public void setRecipe(HipsterRecipe recipe)
    {
        try
        {
            // For each type a new typed object is built from the incoming recipe's line, so edits
            // made here go to that new object. theRecipe is then pointed at it.
            if (recipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
                batchRecipe = new Batch_Recipe(recipe.getRecipeLine());
                theRecipe = batchRecipe;

                // Batch is the only type whose thermos section is shown. The thermos fields are
                // filled here straight from the parsed recipe before updateWaterAndCoffee
                // refreshes everything.
                txtThermosID.setText(String.valueOf(batchRecipe.getThermosID()));
                txtThermosTime.setText(String.valueOf(batchRecipe.getThermosTime()));
                lblRecipeName.setText(batchRecipe.getRecipeName());
                getView().findViewById(R.id.ThermosSection).setVisibility(View.VISIBLE);

            } else if (recipe.getRecipeType() == HipsterRecipe.brew_type_single) {
                // Single recipes have no thermos settings, so the section is hidden and only the
                // name is set before the shared refresh.
                singleRecipe = new Single_Recipe(recipe.getRecipeLine());
                theRecipe = singleRecipe;

                lblRecipeName.setText(singleRecipe.getRecipeName());
                getView().findViewById(R.id.ThermosSection).setVisibility(View.GONE);

            } else if (recipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {
                // Cold brew also hides the thermos section, although updateWaterAndCoffee still
                // writes cold brew thermos values into the hidden fields.
                coldRecipe = new ColdBrew_Recipe(recipe.getRecipeLine());
                theRecipe = coldRecipe;

                lblRecipeName.setText(coldRecipe.getRecipeName());
                getView().findViewById(R.id.ThermosSection).setVisibility(View.GONE);
            }

            // Fills coffee and water, plus the thermos fields for batch and cold brew, from the
            // new object. It also greys the thermos Decrease buttons whose value is at its
            // minimum.
            updateWaterAndCoffee();
        }
        catch (Exception ex)
        {
            // A failure in building or showing the recipe only produces a toast with the exception
            // message. validateRecipe below still runs on whatever theRecipe holds.
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Sets Start's state for the new recipe whether or not loading succeeded.
        validateRecipe();

    }

    /**
     * Typed views of theRecipe. Only the one matching getRecipeType is current; the others can
     * still hold an object from an earlier setRecipe call or be null.
     */
    private Batch_Recipe batchRecipe;
    private Single_Recipe singleRecipe;
    private ColdBrew_Recipe coldRecipe;

    /**
     * Dropping the host reference means Back and Start clicks cannot reach a detached activity
     * through this fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Each disable helper greys one button of a plus/minus pair and re-enables its partner, so
     * reaching one limit never leaves the other direction locked. Disabled buttons are drawn gray
     * and enabled ones white.
     */
    public void disablebtnCoffeeDecrease() {
        btnCoffeeDecrease.setEnabled(false);
        btnCoffeeDecrease.setTextColor(Color.GRAY);
        btnCoffeeIncrease.setEnabled(true);
        btnCoffeeIncrease.setTextColor(Color.WHITE);
    }

    /**
     * Used when coffee reaches or passes its maximum; Decrease is turned back on so the user can
     * step down again.
     */
    public void disablebtnCoffeeIncrease() {
        btnCoffeeIncrease.setEnabled(false);
        btnCoffeeIncrease.setTextColor(Color.GRAY);
        btnCoffeeDecrease.setEnabled(true);
        btnCoffeeDecrease.setTextColor(Color.WHITE);
    }

    /**
     * Turns both coffee buttons on; called after any coffee value that lies strictly between the
     * limits, and by Back.
     */
    public void enablebtnCoffeeInDecrease() {
        btnCoffeeDecrease.setEnabled(true);
        btnCoffeeDecrease.setTextColor(Color.WHITE);
        btnCoffeeIncrease.setEnabled(true);
        btnCoffeeIncrease.setTextColor(Color.WHITE);
    }

    /**
     * Used when water reaches or falls below its minimum; Increase is turned back on.
     */
    public void disablebtnWaterDecrease() {
        btnWaterDecrease.setEnabled(false);
        btnWaterDecrease.setTextColor(Color.GRAY);
        btnWaterIncrease.setEnabled(true);
        btnWaterIncrease.setTextColor(Color.WHITE);
    }

    /**
     * Used when water reaches or passes its maximum; Decrease is turned back on.
     */
    public void disablebtnWaterInecrease() {
        btnWaterIncrease.setEnabled(false);
        btnWaterIncrease.setTextColor(Color.GRAY);
        btnWaterDecrease.setEnabled(true);
        btnWaterDecrease.setTextColor(Color.WHITE);
    }

    /**
     * Turns both water buttons on; called after any water value that lies strictly between the
     * limits, and by Back.
     */
    public void enablebtnWaterInDecrease() {
        btnWaterDecrease.setEnabled(true);
        btnWaterDecrease.setTextColor(Color.WHITE);
        btnWaterIncrease.setEnabled(true);
        btnWaterIncrease.setTextColor(Color.WHITE);
    }
    /**
     * Used when the thermos ID reaches or falls below its minimum, including from
     * updateWaterAndCoffee.
     */
    public void disablebtnThermosIDDecrease() {
        btnThermosIDDecrease.setEnabled(false);
        btnThermosIDDecrease.setTextColor(Color.GRAY);
        btnThermosIDIncrease.setEnabled(true);
        btnThermosIDIncrease.setTextColor(Color.WHITE);
    }

    /**
     * Used when the thermos ID reaches or passes its maximum.
     */
    public void disablebtnThermosIDIncrease() {
        btnThermosIDIncrease.setEnabled(false);
        btnThermosIDIncrease.setTextColor(Color.GRAY);
        btnThermosIDDecrease.setEnabled(true);
        btnThermosIDDecrease.setTextColor(Color.WHITE);
    }

    /**
     * Turns both thermos ID buttons on after each step or an accepted in-range entry.
     */
    public void enablebtnThermosIDInDecrease() {
        btnThermosIDIncrease.setEnabled(true);
        btnThermosIDIncrease.setTextColor(Color.WHITE);
        btnThermosIDDecrease.setEnabled(true);
        btnThermosIDDecrease.setTextColor(Color.WHITE);
    }
    /**
     * Used when the thermos time reaches or falls below its minimum, including from
     * updateWaterAndCoffee.
     */
    public void disablebtnThermosTimeDecrease() {
        btnThermosTimerDecrease.setEnabled(false);
        btnThermosTimerDecrease.setTextColor(Color.GRAY);
        btnThermosTimerIncrease.setEnabled(true);
        btnThermosTimerIncrease.setTextColor(Color.WHITE);
    }

    /**
     * Used when the thermos time reaches or passes its maximum.
     */
    public void disablebtnThermosTimeIncrease() {
        btnThermosTimerIncrease.setEnabled(false);
        btnThermosTimerIncrease.setTextColor(Color.GRAY);
        btnThermosTimerDecrease.setEnabled(true);
        btnThermosTimerDecrease.setTextColor(Color.WHITE);
    }

    /**
     * Turns both thermos time buttons on after each step or an accepted in-range entry.
     */
    public void enablebtnThermosTimeInDecrease() {
        btnThermosTimerIncrease.setEnabled(true);
        btnThermosTimerIncrease.setTextColor(Color.WHITE);
        btnThermosTimerDecrease.setEnabled(true);
        btnThermosTimerDecrease.setTextColor(Color.WHITE);
    }

    /**
     * Keeps Start's colour in step with its enabled state: white and clickable, or gray and inert.
     */
    public void setStartEnabled(boolean enabled)
    {
        if(enabled)
        {
            btnStart.setTextColor(Color.WHITE);
            btnStart.setEnabled(true);
        }
        else
        {
            btnStart.setTextColor(Color.GRAY);
            btnStart.setEnabled(false);
        }
    }

    /**
     * Handles focus for the four input fields. Gaining focus prepares a field for typing. Losing
     * focus parses the text, clamps it to the current recipe's limits, stores it, sets the button
     * pair and refreshes all fields. Start is re-checked afterwards in every case.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId())
        {
            case R.id.startPopup_CoffeeInput:
                if(hasFocus)
                {
                    //Gain focus
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Gaining focus asks for the soft keyboard, limits keys to digits and a point,
                    // and selects all text, so the first key typed replaces the old value instead
                    // of appending to it.
                    imm.showSoftInput(txtCoffee, 0);
                    // The key listener accepts only the ten digits and a point, so signs, letters
                    // and commas cannot be typed into the field.
                    txtCoffee.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                    txtCoffee.selectAll();
                }
                else
                {
                    //lost focus
                    if(!hasFocus){
                        // Batch and cold brew coffee are whole numbers. Text with a point makes
                        // Integer.parseInt throw; the outer catch only logs it, and
                        // updateWaterAndCoffee below writes the stored amount back, so the field
                        // reverts to its previous value.
                        if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch){

                            try{
                                // An empty field is skipped, leaving the stored amount unchanged
                                // until updateWaterAndCoffee refills the text.
                                if(!txtCoffee.getText().toString().equals("")){
                                    // At or above the maximum, the value is stored as the maximum
                                    // and Increase is greyed. At or below the minimum, it becomes
                                    // the minimum and Decrease is greyed. Anything in between is
                                    // stored as typed with both buttons on. Example with a range
                                    // of 10 to 30: 35 gives 30, 10 stays 10 with Decrease grey,
                                    // and 20 is kept.
                                    if(Integer.parseInt(String.valueOf(txtCoffee.getText())) >= batchRecipe.getMaxCoffee()){
                                        try {
                                            batchRecipe.setCoffeeAmount(batchRecipe.getMaxCoffee());
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                        txtCoffee.setText(String.valueOf(batchRecipe.getMaxCoffee()));
                                        disablebtnCoffeeIncrease();
                                    }else{
                                            if(Integer.parseInt(String.valueOf(txtCoffee.getText())) <= batchRecipe.getMinCoffee()){
                                                try{
                                                    disablebtnCoffeeDecrease();
                                                    txtCoffee.setText(String.valueOf(batchRecipe.getMinCoffee()));
                                                    batchRecipe.setCoffeeAmount(batchRecipe.getMinCoffee());
                                                }catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }

                                            }
                                        else
                                            {
                                                batchRecipe.setCoffeeAmount(Integer.parseInt(String.valueOf(txtCoffee.getText())));
                                                enablebtnCoffeeInDecrease();
                                            }
                                    }
                                }
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }


                        }
                        else if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew){
                            // Same three-way clamp as the batch branch, using the cold brew
                            // recipe's own coffee limits.
                            try{
                                if(!txtCoffee.getText().toString().equals("")){
                                    if(Integer.parseInt(String.valueOf(txtCoffee.getText())) >= coldRecipe.getMaxCoffee()){
                                        try {

                                            coldRecipe.setCoffeeAmount(coldRecipe.getMaxCoffee());
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                        txtCoffee.setText(String.valueOf(coldRecipe.getMaxCoffee()));
                                        disablebtnCoffeeIncrease();
                                    }else{
                                        if(Integer.parseInt(String.valueOf(txtCoffee.getText())) <= coldRecipe.getMinCoffee()){
                                            try{
                                                disablebtnCoffeeDecrease();
                                                txtCoffee.setText(String.valueOf(coldRecipe.getMinCoffee()));
                                                coldRecipe.setCoffeeAmount(coldRecipe.getMinCoffee());
                                            }catch (Exception e1) {
                                                e1.printStackTrace();
                                            }

                                        }
                                        else
                                        {
                                            coldRecipe.setCoffeeAmount(Integer.parseInt(String.valueOf(txtCoffee.getText())));
                                            enablebtnCoffeeInDecrease();
                                        }
                                    }
                                }
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }


                        }
                        else if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_single){
                            // Single recipes accept decimal coffee. Commas are turned into points
                            // before parsing because updateWaterAndCoffee writes this field with
                            // String.format, which uses the default locale and can produce text
                            // such as 12,5.
                            try{
                                if(!txtCoffee.getText().toString().equals("")){
                                    if(Double.parseDouble(String.valueOf(txtCoffee.getText()).replace(',', '.')) >= singleRecipe.getMaxCoffee()){
                                        try {
                                            singleRecipe.setCoffeeAmount(singleRecipe.getMaxCoffee());
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                        txtCoffee.setText(String.valueOf(singleRecipe.getMaxCoffee()));
                                        disablebtnCoffeeIncrease();
                                    }else{
                                        // Comparing as a double keeps decimal entries from being
                                        // rounded before the check, so 9.9 against a minimum of 10
                                        // still falls to the minimum.
                                        if(Double.parseDouble(String.valueOf(txtCoffee.getText()).replace(',', '.')) <= singleRecipe.getMinCoffee()){
                                            try{
                                                singleRecipe.setCoffeeAmount(singleRecipe.getMinCoffee());
                                            }catch (Exception e1) {
                                                e1.printStackTrace();
                                            }

                                            txtCoffee.setText(String.valueOf(singleRecipe.getMinCoffee()));
                                            disablebtnCoffeeDecrease();
                                        }
                                        else
                                        {
                                            // Stored as a float, so 12.5 stays 12.5;
                                            // updateWaterAndCoffee then shows it to one decimal
                                            // place.
                                            singleRecipe.setCoffeeAmount(Float.parseFloat(txtCoffee.getText().toString().replace(',', '.')));
                                            enablebtnCoffeeInDecrease();
                                        }
                                    }
                                }
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }

                        }
                        // Rewrites every field from the model, which reformats an accepted value,
                        // shows a clamped one, or restores the old value after a rejected entry.
                        updateWaterAndCoffee();
                    }
                }

                break;
            case R.id.startPopup_WaterInput:
                if(hasFocus)
                {
                    //Gain focus
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(txtWater, 0);
                    txtWater.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                    txtWater.selectAll();
                }
                else
                {
                    //lost focus
                    if(!hasFocus){
                        // Batch and cold brew water are parsed as whole numbers, with the same
                        // max, min and in-between rule as coffee, using the water volume limits.
                        if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch){

                            try{
                                // Empty text leaves the stored water amount as it was; the refresh
                                // below puts the old number back in the field.
                                if(!txtWater.getText().toString().equals("")){
                                    if(Integer.parseInt(String.valueOf(txtWater.getText())) >= batchRecipe.getMaxWaterVolume()){
                                        try {
                                            batchRecipe.setWaterAmount(batchRecipe.getMaxWaterVolume());
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }

                                        txtWater.setText(String.valueOf(batchRecipe.getMaxWaterVolume()));
                                        disablebtnWaterInecrease();
                                    }else{
                                            if(Integer.parseInt(String.valueOf(txtWater.getText())) <= batchRecipe.getMinWaterVolume()){
                                                try {
                                                    batchRecipe.setWaterAmount(batchRecipe.getMinWaterVolume());
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }

                                                disablebtnWaterDecrease();
                                                txtWater.setText(String.valueOf(batchRecipe.getMinWaterVolume()));
                                            }
                                        else{
                                                batchRecipe.setWaterAmount(Integer.parseInt(String.valueOf(txtWater.getText())));
                                                enablebtnWaterInDecrease();
                                            }

                                        }
                                }

                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }

                        }
                        else if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew){

                            // Cold brew water follows the batch branch exactly, with the cold brew
                            // recipe's volume limits.
                            try{
                                if(!txtWater.getText().toString().equals("")){
                                    if(Integer.parseInt(String.valueOf(txtWater.getText())) >= coldRecipe.getMaxWaterVolume()){
                                        try {
                                            coldRecipe.setWaterAmount(coldRecipe.getMaxWaterVolume());
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }

                                        txtWater.setText(String.valueOf(coldRecipe.getMaxWaterVolume()));
                                        disablebtnWaterInecrease();
                                    }else{
                                        if(Integer.parseInt(String.valueOf(txtWater.getText())) <= coldRecipe.getMinWaterVolume()){
                                            try {
                                                coldRecipe.setWaterAmount(coldRecipe.getMinWaterVolume());
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }

                                            disablebtnWaterDecrease();
                                            txtWater.setText(String.valueOf(coldRecipe.getMinWaterVolume()));
                                        }
                                        else{
                                            coldRecipe.setWaterAmount(Integer.parseInt(String.valueOf(txtWater.getText())));
                                            enablebtnWaterInDecrease();
                                        }

                                    }
                                }

                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }

                        }
                        else if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_single){

                            // Single recipes compare water as a whole number but store an in-range
                            // value through Float.parseFloat. updateWaterAndCoffee shows it cast
                            // to int, so a stored 250.0 reads 250.
                            try{
                                if(!txtWater.getText().toString().equals("")){
                                    if(Integer.parseInt(String.valueOf(txtWater.getText())) >= singleRecipe.getMaxWaterVolume()){
                                        try {
                                            singleRecipe.setWaterAmount(singleRecipe.getMaxWaterVolume());
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                        txtWater.setText(String.valueOf(singleRecipe.getMaxWaterVolume()));
                                        disablebtnWaterInecrease();
                                    }else{
                                        if(Integer.parseInt(String.valueOf(txtWater.getText())) <= singleRecipe.getMinWaterVolume()){
                                            try {

                                                singleRecipe.setWaterAmount(singleRecipe.getMinWaterVolume());
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                            txtWater.setText(String.valueOf(singleRecipe.getMinWaterVolume()));
                                            disablebtnWaterDecrease();
                                        }
                                        else{
                                            singleRecipe.setWaterAmount(Float.parseFloat(String.valueOf(txtWater.getText())));
                                            enablebtnWaterInDecrease();
                                        }
                                    }
                                }

                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }

                        }
                        updateWaterAndCoffee();
                    }
                }

                break;
            // Thermos IDs are clamped against batchRecipe's limits with the same max, min and
            // in-between rule as coffee. Any exception inside is caught and only logged.
            case R.id.startPopup_ThermosIDInput:
                if(hasFocus)
                {
                    //Gain focus
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(txtThermosID, 0);
                    txtThermosID.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                    txtThermosID.selectAll();
                }
                else
                {

                    //lost focus
                    if(!hasFocus){
                        try{
                            if(!txtThermosID.getText().toString().equals("")){
                                // The limit check, the text and the stored value are updated in
                                // that order inside one try, so a setter failure still leaves the
                                // button and text showing the limit.
                                if(Integer.parseInt(String.valueOf(txtThermosID.getText())) >= batchRecipe.getMaxThermosID()){
                                    try {
                                        disablebtnThermosIDIncrease();
                                        txtThermosID.setText(String.valueOf(batchRecipe.getMaxThermosID()));
                                        batchRecipe.setThermosID(batchRecipe.getMaxThermosID());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }else{
                                    if(Integer.parseInt(String.valueOf(txtThermosID.getText())) <= batchRecipe.getMinThermosID()){
                                        try {
                                            batchRecipe.setThermosID(batchRecipe.getMinThermosID());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        txtThermosID.setText(String.valueOf(batchRecipe.getMinThermosID()));
                                        disablebtnThermosIDDecrease();
                                    }
                                else
                                    {
                                        batchRecipe.setThermosID(Integer.parseInt(String.valueOf(txtThermosID.getText())));
                                        enablebtnThermosIDInDecrease();
                                    }
                                }
                            }
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                        // Refreshes all fields for the current type after the thermos ID has been
                        // handled.
                        updateWaterAndCoffee();
                    }
                }

                break;
            // Only the batch type applies a typed thermos time. For the other types the text is
            // just refilled from the model by updateWaterAndCoffee below.
            case R.id.startPopup_ThermosTimeInput:
                if(hasFocus)
                {
                    //Gain focus
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(txtThermosTime, 0);
                    txtThermosTime.setKeyListener(DigitsKeyListener.getInstance("0123456789."));

                    txtThermosTime.selectAll();
                }
                else
                {
                    //lost focus
                    if(!hasFocus){
                        if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch){

                            try{
                                if(!txtThermosTime.getText().toString().equals("")){
                                    // Same clamp as the other fields against the batch thermos
                                    // time limits; a decimal fails Integer.parseInt and the field
                                    // reverts on refresh.
                                    if(Integer.parseInt(String.valueOf(txtThermosTime.getText())) >= batchRecipe.getMaxThermosTime()){
                                        try {
                                            batchRecipe.setThermosTime(batchRecipe.getMaxThermosTime());
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                        txtThermosTime.setText(String.valueOf(batchRecipe.getMaxThermosTime()));
                                        disablebtnThermosTimeIncrease();
                                    }else{
                                        if(Integer.parseInt(String.valueOf(txtThermosTime.getText())) <= batchRecipe.getMinThermosTime()){
                                            try {
                                                batchRecipe.setThermosTime(batchRecipe.getMinThermosTime());
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                            txtThermosTime.setText(String.valueOf(batchRecipe.getMinThermosTime()));
                                            disablebtnThermosTimeDecrease();
                                        }
                                        else
                                        {
                                            batchRecipe.setThermosTime(Integer.parseInt(String.valueOf(txtThermosTime.getText())));
                                            enablebtnThermosTimeInDecrease();
                                        }
                                    }
                                }
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }


                        }
                        updateWaterAndCoffee();
                    }
                }
                break;
        }
        // Runs for focus gain as well as loss, so Start reflects the model after any focus change.
        validateRecipe();
    }

    /**
     * Handles only the Done action. It stores the typed value, hides the keyboard and returns true
     * to consume the event. Any other action, or an id not listed, falls through to return false,
     * so the default handling applies.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        switch (textView.getId())
        {

            case R.id.startPopup_ThermosTimeInput:
                // i is the editor action id passed by the system; only IME_ACTION_DONE is acted on
                // here.
                if(i == EditorInfo.IME_ACTION_DONE){
                    if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch){

                        // Whole-number text is stored as typed, with no range check at this point.
                        // The catch below handles text that Integer.parseInt or the setter
                        // rejects.
                        try{
                            if(!txtThermosTime.getText().toString().equals("")){
                                batchRecipe.setThermosTime(Integer.parseInt(String.valueOf(txtThermosTime.getText())));
                                enablebtnThermosTimeInDecrease();
                            }
                        }
                        catch (Exception ex)
                        {
                            // Reached only through an exception in the try above. The text is
                            // parsed again, as a decimal so that a typed point parses too, to
                            // decide which limit applies.
                            if(Float.parseFloat(String.valueOf(txtThermosTime.getText())) >= batchRecipe.getMaxThermosTime()){
                                try {
                                    batchRecipe.setThermosTime(batchRecipe.getMaxThermosTime());
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                txtThermosTime.setText(String.valueOf(batchRecipe.getMaxThermosTime()));
                                disablebtnThermosTimeIncrease();
                            }else{
                                if(Float.parseFloat(String.valueOf(txtThermosTime.getText())) <= batchRecipe.getMinThermosTime()){
                                    try{
                                        disablebtnThermosTimeDecrease();
                                        txtThermosTime.setText(String.valueOf(batchRecipe.getMinThermosTime()));
                                        batchRecipe.setThermosTime(batchRecipe.getMinThermosTime());
                                    }catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                }
                                else
                                {
                                    try {
                                        // In the in-range case a decimal such as 12.5 fails
                                        // Integer.parseInt again. That failure is only logged, the
                                        // previous time stays stored, and updateWaterAndCoffee
                                        // shows it again.
                                        batchRecipe.setThermosTime(Integer.parseInt(String.valueOf(txtThermosTime.getText())));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    enablebtnThermosTimeInDecrease();
                                }
                            }
                            ex.printStackTrace();
                        }


                    }
                    // After the model changes, the fields are refilled and the keyboard is hidden.
                    // Among the Done branches, only this one also calls validateRecipe itself.
                    updateWaterAndCoffee();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtThermosTime.getWindowToken(), 0);
                    validateRecipe();
                    return true;
                }
                break;
            case R.id.startPopup_WaterInput:

                // Water on Done follows the same pattern: a direct integer store in the try, and
                // clamping only when that store throws.
                if(i == EditorInfo.IME_ACTION_DONE){
                    if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch){

                        try{
                            if(!txtWater.getText().toString().equals("")){
                                // A whole number such as 5000 is stored even if it lies outside
                                // the limits; the range is enforced later only if the field loses
                                // focus and onFocusChange clamps the refreshed text.
                                batchRecipe.setWaterAmount(Integer.parseInt(String.valueOf(txtWater.getText())));
                                enablebtnWaterInDecrease();
                            }
                        }
                        catch (Exception ex)
                        {
                            // The comparison is done as a float so text like 12.5, which
                            // Integer.parseInt rejected, can still be matched against the limits.
                            if(Float.parseFloat(String.valueOf(txtWater.getText())) >= batchRecipe.getMaxWaterVolume()){
                                try {
                                    disablebtnWaterInecrease();
                                    txtWater.setText(String.valueOf(batchRecipe.getMaxWaterVolume()));
                                    batchRecipe.setWaterAmount(batchRecipe.getMaxWaterVolume());
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }

                            }else{
                                if(Float.parseFloat(String.valueOf(txtWater.getText())) <= batchRecipe.getMinWaterVolume()){
                                    try {
                                        disablebtnWaterDecrease();
                                        txtWater.setText(String.valueOf(batchRecipe.getMinWaterVolume()));
                                        batchRecipe.setWaterAmount(batchRecipe.getMinWaterVolume());
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                }
                                else
                                {
                                    try {
                                        // An in-range decimal fails this integer parse too, so
                                        // only the buttons change and the old amount stays stored.
                                        batchRecipe.setWaterAmount(Integer.parseInt(String.valueOf(txtWater.getText())));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    enablebtnWaterInDecrease();
                                }

                            }
                            ex.printStackTrace();
                        }

                    }
                    else if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew){

                        try{
                            if(!txtWater.getText().toString().equals("")){
                                // Cold brew water on Done mirrors the batch branch with the cold
                                // brew limits.
                                coldRecipe.setWaterAmount(Integer.parseInt(String.valueOf(txtWater.getText())));
                                enablebtnWaterInDecrease();
                            }
                        }
                        catch (Exception ex)
                        {
                            if(Float.parseFloat(String.valueOf(txtWater.getText())) >= coldRecipe.getMaxWaterVolume()){
                                try {
                                    disablebtnWaterInecrease();
                                    txtWater.setText(String.valueOf(coldRecipe.getMaxWaterVolume()));
                                    coldRecipe.setWaterAmount(coldRecipe.getMaxWaterVolume());
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }

                            }else{
                                if(Float.parseFloat(String.valueOf(txtWater.getText())) <= coldRecipe.getMinWaterVolume()){
                                    try {
                                        disablebtnWaterDecrease();
                                        txtWater.setText(String.valueOf(coldRecipe.getMinWaterVolume()));
                                        coldRecipe.setWaterAmount(coldRecipe.getMinWaterVolume());
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                }
                                else
                                {
                                    try {
                                        coldRecipe.setWaterAmount(Integer.parseInt(String.valueOf(txtWater.getText())));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    enablebtnWaterInDecrease();
                                }

                            }
                            ex.printStackTrace();
                        }

                    }
                    else if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_single){
                        try{
                            // Type 3 stores water as a float straight from the text; its catch
                            // below compares with Float.parseFloat too.
                            if(!txtWater.getText().toString().equals("")){
                                singleRecipe.setWaterAmount(Float.parseFloat(String.valueOf(txtWater.getText())));
                            }
                            // Both water buttons are re-enabled here even when the field is empty
                            // and nothing was stored.
                            enablebtnWaterInDecrease();

                        }
                        catch (Exception ex)
                        {

                            // The catch compares as floats to match the float storage used by this
                            // recipe type.
                            if(Float.parseFloat(String.valueOf(txtWater.getText())) >= singleRecipe.getMaxWaterVolume()){
                                try {
                                    disablebtnWaterInecrease();
                                    txtWater.setText(String.valueOf(singleRecipe.getMaxWaterVolume()));
                                    singleRecipe.setWaterAmount(singleRecipe.getMaxWaterVolume());

                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }else{
                                if(Float.parseFloat(String.valueOf(txtWater.getText())) <= singleRecipe.getMinWaterVolume()){
                                    try {
                                        disablebtnWaterDecrease();
                                        txtWater.setText(String.valueOf(singleRecipe.getMinWaterVolume()));
                                        singleRecipe.setWaterAmount(singleRecipe.getMinWaterVolume());
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                }
                                else
                                {
                                    try {
                                        singleRecipe.setWaterAmount(Float.parseFloat(String.valueOf(txtWater.getText())));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    enablebtnWaterInDecrease();
                                }
                            }
                            ex.printStackTrace();
                        }
                    }
                    // There is no validateRecipe here; Start is re-checked on the next focus
                    // change or button click, both of which call it.
                    updateWaterAndCoffee();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtWater.getWindowToken(), 0);
                    return true;
                }
                break;
            // Coffee on Done has branches for all three recipe types: integer parsing for batch
            // and cold brew, and comma-tolerant float parsing for single.
            case R.id.startPopup_CoffeeInput:
                if(i == EditorInfo.IME_ACTION_DONE){
                    if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch){

                    try{
                        if(!txtCoffee.getText().toString().equals("")){
                            // Accepted as typed without a range check; the catch below clamps only
                            // text that fails the integer parse or the setter.
                            batchRecipe.setCoffeeAmount(Integer.parseInt(String.valueOf(txtCoffee.getText())));
                            enablebtnCoffeeInDecrease();
                        }
                    }
                    catch (Exception ex)
                    {
                        if(Float.parseFloat(String.valueOf(txtCoffee.getText())) >= batchRecipe.getMaxCoffee()){
                            try {
                                batchRecipe.setCoffeeAmount(batchRecipe.getMaxCoffee());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            txtCoffee.setText(String.valueOf(batchRecipe.getMaxCoffee()));
                            disablebtnCoffeeIncrease();
                        }else{
                            if(Float.parseFloat(String.valueOf(txtCoffee.getText())) <= batchRecipe.getMinCoffee()){
                                try {

                                    batchRecipe.setCoffeeAmount(batchRecipe.getMinCoffee());
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }

                                txtCoffee.setText(String.valueOf(batchRecipe.getMinCoffee()));
                                disablebtnCoffeeDecrease();
                            }
                            else
                            {
                                try {
                                    // An in-range decimal fails Integer.parseInt again; the error
                                    // is logged and the stored coffee amount keeps its old value.
                                    batchRecipe.setCoffeeAmount(Integer.parseInt(String.valueOf(txtCoffee.getText())));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                enablebtnCoffeeInDecrease();
                            }
                        }
                        ex.printStackTrace();
                    }

                }
                else if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_single){
                    // Single coffee replaces commas before parsing, since the field text may come
                    // from String.format in a comma-decimal locale.
                    try{
                        if(!txtCoffee.getText().toString().equals("")){
                            singleRecipe.setCoffeeAmount(Float.parseFloat(txtCoffee.getText().toString().replace(',', '.')));
                            enablebtnCoffeeInDecrease();
                        }
                    }
                    catch (Exception ex)
                    {
                        // The limit checks parse as double while the store uses float, so 12,5 is
                        // read as 12.5 in both places.
                        if(Double.parseDouble(String.valueOf(txtCoffee.getText()).replace(',', '.')) >= singleRecipe.getMaxCoffee()){
                            try {
                                singleRecipe.setCoffeeAmount(singleRecipe.getMaxCoffee());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            txtCoffee.setText(String.valueOf(singleRecipe.getMaxCoffee()));
                            disablebtnCoffeeIncrease();
                        }else{
                            if(Double.parseDouble(String.valueOf(txtCoffee.getText()).replace(',', '.')) <= singleRecipe.getMinCoffee()){
                                try {

                                    singleRecipe.setCoffeeAmount(singleRecipe.getMinCoffee());
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                txtCoffee.setText(String.valueOf(singleRecipe.getMinCoffee()));
                                disablebtnCoffeeDecrease();
                            }
                            else
                            {
                                try {
                                    singleRecipe.setCoffeeAmount(Float.parseFloat(txtCoffee.getText().toString().replace(',', '.')));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                enablebtnCoffeeInDecrease();
                            }
                        }
                        ex.printStackTrace();
                    }

                }
                else if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew){
                    // Cold brew coffee on Done mirrors the batch branch with the cold brew limits.
                    try{
                        if(!txtCoffee.getText().toString().equals("")){
                            coldRecipe.setCoffeeAmount(Integer.parseInt(String.valueOf(txtCoffee.getText())));
                            enablebtnCoffeeInDecrease();
                        }
                    }
                    catch (Exception ex)
                    {
                        if(Float.parseFloat(String.valueOf(txtCoffee.getText())) >= coldRecipe.getMaxCoffee()){
                            try {
                                coldRecipe.setCoffeeAmount(coldRecipe.getMaxCoffee());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            txtCoffee.setText(String.valueOf(coldRecipe.getMaxCoffee()));
                            disablebtnCoffeeIncrease();
                        }else{
                            if(Float.parseFloat(String.valueOf(txtCoffee.getText())) <= coldRecipe.getMinCoffee()){
                                try {
                                    coldRecipe.setCoffeeAmount(coldRecipe.getMinCoffee());
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                txtCoffee.setText(String.valueOf(coldRecipe.getMinCoffee()));
                                disablebtnCoffeeDecrease();
                            }
                            else
                            {
                                try {
                                    coldRecipe.setCoffeeAmount(Integer.parseInt(String.valueOf(txtCoffee.getText())));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                enablebtnCoffeeInDecrease();
                            }
                        }
                        ex.printStackTrace();
                    }
                }
                    // Refreshes the fields from the model and hides the keyboard; Start is
                    // re-checked on the next focus change or click.
                    updateWaterAndCoffee();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtCoffee.getWindowToken(), 0);

                    return true;
                }
                break;
            // Only the batch type stores a typed thermos ID here, and updateWaterAndCoffee is not
            // called. The text stays as typed until the next refresh.
            case R.id.startPopup_ThermosIDInput:
                if(i == EditorInfo.IME_ACTION_DONE){
                    if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch){
                        try{
                            if(!txtThermosID.getText().toString().equals("")){
                                batchRecipe.setThermosID(Integer.parseInt(String.valueOf(txtThermosID.getText())));
                                enablebtnThermosIDInDecrease();
                            }
                        }
                        catch (Exception ex)
                        {
                            // Reached when the integer parse or setter fails; the float comparison
                            // decides between the maximum, the minimum and a retry of the integer
                            // store.
                            if(Float.parseFloat(String.valueOf(txtThermosID.getText())) >= batchRecipe.getMaxThermosID()){
                                try {
                                    disablebtnThermosIDIncrease();
                                    txtThermosID.setText(String.valueOf(batchRecipe.getMaxThermosID()));
                                    batchRecipe.setThermosID(batchRecipe.getMaxThermosID());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }else{
                                if(Float.parseFloat(String.valueOf(txtThermosID.getText())) <= batchRecipe.getMinThermosID()){
                                    try {
                                        batchRecipe.setThermosID(batchRecipe.getMinThermosID());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    txtThermosID.setText(String.valueOf(batchRecipe.getMinThermosID()));
                                    disablebtnThermosIDDecrease();
                                }
                                else
                                {
                                    try {
                                        batchRecipe.setThermosID(Integer.parseInt(String.valueOf(txtThermosID.getText())));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    enablebtnThermosIDInDecrease();
                                }
                            }
                            ex.printStackTrace();
                        }
                    }
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtThermosID.getWindowToken(), 0);
                    // The event is consumed even for non-batch recipes, where nothing was stored.
                    return true;
                }
                break;

        }

        // Reached for non-Done actions and for ids not handled above, so the text view applies its
        // default behaviour.
        return false;
    }

    /**
     * Copies the model into the text fields for the current recipe type. setText does not move
     * focus, so this does not re-enter onFocusChange. Batch and cold brew also grey the thermos
     * Decrease buttons at their minimum, but nothing here re-enables buttons or checks maximums;
     * the click and edit handlers do that.
     */
    public void updateWaterAndCoffee()
    {
        if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch)
        {
            // Batch values are written with String.valueOf, so they appear exactly as the getters
            // return them.
            txtCoffee.setText(String.valueOf(batchRecipe.getCoffeeAmount()));
            txtWater.setText(String.valueOf(batchRecipe.getWaterAmount()));
            txtThermosID.setText(String.valueOf(batchRecipe.getThermosID()));
            // Keeps the Decrease button consistent with a thermos ID already at its lower limit,
            // for example right after setRecipe.
            if (batchRecipe.getThermosID() <= batchRecipe.getMinThermosID()) {
                disablebtnThermosIDDecrease();
            }
            txtThermosTime.setText(String.valueOf(batchRecipe.getThermosTime()));
            if(batchRecipe.getThermosTime() <= batchRecipe.getMinThermosTime())
            {
                disablebtnThermosTimeDecrease();
            }

        }
        else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew)
        {
            // Cold brew writes the thermos fields and greys their Decrease buttons too, although
            // setRecipe hides the thermos section for this type.
            txtCoffee.setText(String.valueOf(coldRecipe.getCoffeeAmount()));
            txtWater.setText(String.valueOf(coldRecipe.getWaterAmount()));
            txtThermosID.setText(String.valueOf(coldRecipe.getThermosID()));
            if (coldRecipe.getThermosID() <= coldRecipe.getMinThermosID()) {
                disablebtnThermosIDDecrease();
            }
            txtThermosTime.setText(String.valueOf(coldRecipe.getThermosTime()));
            if(coldRecipe.getThermosTime() <= coldRecipe.getMinThermosTime())
            {
                disablebtnThermosTimeDecrease();
            }

        }
        else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_single)
        {
            // %.1f shows coffee to one decimal in the default locale, for example 12.5 or 12,5,
            // which is why the coffee parsers replace commas. Water is cast to int, so 250.7 shows
            // as 250.
            txtCoffee.setText(String.format("%.1f", singleRecipe.getCoffeeAmount()));
            txtWater.setText(String.valueOf((int)singleRecipe.getWaterAmount()));

        }
        else if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_standard)
        {
        }
    }


    /**
     * Dispatches on button id. Stepper buttons call the model's increase or decrease method and
     * turn both buttons of that pair on. If the value then reached or passed a limit, it is pinned
     * to that limit and the button pointing past it is greyed. Any exception is shown as a toast,
     * and validateRecipe runs after every click, Back and Start included.
     */
    @Override
    public void onClick(View v) {
        try
        {
            switch(v.getId())
            {
                case R.id.startPopup_backButton:
                    //back button pressed
                    enablebtnCoffeeInDecrease();
                    enablebtnWaterInDecrease();
                    // The coffee and water button pairs are reset to enabled before the host is
                    // told; the thermos pairs are left in their current state.
                    mListener.back_pressed();

                    break;
                case R.id.startPopup_startButton:
                    //run recipe
                    mListener.startRecipe(theRecipe);
                    break;
                case R.id.startPopup_ThermosTimerIncrease:
                    if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch){
                        // Example: with a maximum of 60, a step that lands on 60 or beyond is
                        // pinned to 60 and greys Increase; a step that lands on 55 leaves both
                        // buttons on.
                        batchRecipe.increaseThermosTime();
                        enablebtnThermosTimeInDecrease();
                        if(batchRecipe.getThermosTime() >= batchRecipe.getMaxThermosTime()){
                            try {
                                disablebtnThermosTimeIncrease();
                                batchRecipe.setThermosTime(batchRecipe.getMaxThermosTime());
                                txtThermosTime.setText(String.valueOf(batchRecipe.getMaxThermosTime()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    else if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew){
                        // Cold brew steps its thermos time the same way, against its own maximum.
                        coldRecipe.increaseThermosTime();
                        enablebtnThermosTimeInDecrease();
                        if(coldRecipe.getThermosTime() >= coldRecipe.getMaxThermosTime()){
                            try {
                                disablebtnThermosTimeIncrease();
                                coldRecipe.setThermosTime(coldRecipe.getMaxThermosTime());
                                txtThermosTime.setText(String.valueOf(coldRecipe.getMaxThermosTime()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    else if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_single){}
                    // For single recipes the thermos buttons change nothing; this call only
                    // refreshes the fields.
                    updateWaterAndCoffee();
                    break;

                case R.id.startPopup_ThermosTimeDecrease:
                    if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch){
                        // Example: with a minimum of 5, a step down to 5 or below is pinned to 5
                        // and greys Decrease, while Increase stays on.
                        batchRecipe.decreaseThermosTime();
                        enablebtnThermosTimeInDecrease();
                        if(batchRecipe.getThermosTime() <= batchRecipe.getMinThermosTime()){
                            try {
                                disablebtnThermosTimeDecrease();
                                batchRecipe.setThermosTime(batchRecipe.getMinThermosTime());
                                txtThermosTime.setText(String.valueOf(batchRecipe.getMinThermosTime()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew){
                        // Cold brew thermos time steps down the same way, against its own minimum.
                        coldRecipe.decreaseThermosTime();
                        enablebtnThermosTimeInDecrease();
                        if(coldRecipe.getThermosTime() <= coldRecipe.getMinThermosTime()){
                            try {
                                disablebtnThermosTimeDecrease();
                                coldRecipe.setThermosTime(coldRecipe.getMinThermosTime());
                                txtThermosTime.setText(String.valueOf(coldRecipe.getMinThermosTime()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_single){}
                    updateWaterAndCoffee();
                    break;

                case R.id.startPopup_ThermosIDIncrease:
                    if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch){
                        // The thermos ID steps up in the model first; the check then pins it at
                        // the maximum and greys Increase when it reaches it.
                        batchRecipe.increaseThermosID();
                        enablebtnThermosIDInDecrease();
                        if(batchRecipe.getThermosID() >= batchRecipe.getMaxThermosID()){
                            try {

                                disablebtnThermosIDIncrease();
                                batchRecipe.setThermosID(batchRecipe.getMaxThermosID());
                                txtThermosID.setText(String.valueOf(batchRecipe.getMaxThermosID()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    else if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew){
                        // Cold brew thermos ID follows the batch branch with its own maximum.
                        coldRecipe.increaseThermosID();
                        enablebtnThermosIDInDecrease();
                        if(coldRecipe.getThermosID() >= coldRecipe.getMaxThermosID()){
                            try {

                                disablebtnThermosIDIncrease();
                                coldRecipe.setThermosID(coldRecipe.getMaxThermosID());
                                txtThermosID.setText(String.valueOf(coldRecipe.getMaxThermosID()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    else if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_single){}
                    updateWaterAndCoffee();
                    break;

                case R.id.startPopup_ThermosIDDecrease:
                    if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch){
                        // Stepping the thermos ID down pins it at the minimum and greys Decrease
                        // when the minimum is reached.
                        batchRecipe.decreaseThermosID();
                        enablebtnThermosIDInDecrease();
                        if(batchRecipe.getThermosID() <= batchRecipe.getMinThermosID()){
                            try {
                                disablebtnThermosIDDecrease();
                                batchRecipe.setThermosID(batchRecipe.getMinThermosID());
                                txtThermosID.setText(String.valueOf(batchRecipe.getMinThermosID()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    else if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew){
                        // Cold brew thermos ID steps down the same way, against its own minimum.
                        coldRecipe.decreaseThermosID();
                        enablebtnThermosIDInDecrease();
                        if(coldRecipe.getThermosID() <= coldRecipe.getMinThermosID()){
                            try {
                                disablebtnThermosIDDecrease();
                                coldRecipe.setThermosID(coldRecipe.getMinThermosID());
                                txtThermosID.setText(String.valueOf(coldRecipe.getMinThermosID()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    else if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_single){}
                    updateWaterAndCoffee();
                    break;

                case R.id.startPopup_CoffeeIncrease:
                    if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch){
                        // Coffee can be stepped for all three types; each branch uses its own
                        // recipe's maximum.
                        batchRecipe.increaseCoffee();
                        enablebtnCoffeeInDecrease();
                        if(batchRecipe.getCoffeeAmount() >= batchRecipe.getMaxCoffee()){
                            try {
                                disablebtnCoffeeIncrease();
                                batchRecipe.setCoffeeAmount(batchRecipe.getMaxCoffee());
                                txtCoffee.setText(String.valueOf(batchRecipe.getMaxCoffee()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    else if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew){
                        coldRecipe.increaseCoffee();
                        enablebtnCoffeeInDecrease();
                        if(coldRecipe.getCoffeeAmount() >= coldRecipe.getMaxCoffee()){
                            try {
                                disablebtnCoffeeIncrease();
                                coldRecipe.setCoffeeAmount(coldRecipe.getMaxCoffee());
                                txtCoffee.setText(String.valueOf(coldRecipe.getMaxCoffee()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    else if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_single){
                        // Single coffee is a float, so the text set at the limit comes from
                        // String.valueOf and is then reformatted to one decimal by
                        // updateWaterAndCoffee.
                        singleRecipe.increaseCoffee();
                        enablebtnCoffeeInDecrease();
                        if(singleRecipe.getCoffeeAmount() >= singleRecipe.getMaxCoffee()){
                            try {
                                disablebtnCoffeeIncrease();
                                singleRecipe.setCoffeeAmount(singleRecipe.getMaxCoffee());
                                txtCoffee.setText(String.valueOf(singleRecipe.getMaxCoffee()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    updateWaterAndCoffee();
                    break;

                case R.id.startPopup_CoffeeDecrease:
                    if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch){
                        // Stepping coffee down pins it at the minimum and greys Decrease when the
                        // minimum is reached, for each recipe type.
                        batchRecipe.decreaseCoffee();
                        enablebtnCoffeeInDecrease();
                        if(batchRecipe.getCoffeeAmount() <= batchRecipe.getMinCoffee()){
                            try {
                                disablebtnCoffeeDecrease();
                                batchRecipe.setCoffeeAmount(batchRecipe.getMinCoffee());
                                txtCoffee.setText(String.valueOf(batchRecipe.getMinCoffee()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew){
                        coldRecipe.decreaseCoffee();
                        enablebtnCoffeeInDecrease();
                        if(coldRecipe.getCoffeeAmount() <= coldRecipe.getMinCoffee()){
                            try {
                                disablebtnCoffeeDecrease();
                                coldRecipe.setCoffeeAmount(coldRecipe.getMinCoffee());
                                txtCoffee.setText(String.valueOf(coldRecipe.getMinCoffee()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_single){
                        // For single recipes the refresh below replaces this text with the
                        // one-decimal format.
                        singleRecipe.decreaseCoffee();
                        enablebtnCoffeeInDecrease();
                        if(singleRecipe.getCoffeeAmount() <= singleRecipe.getMinCoffee()){
                            try {
                                disablebtnCoffeeDecrease();
                                singleRecipe.setCoffeeAmount(singleRecipe.getMinCoffee());
                                txtCoffee.setText(String.valueOf(singleRecipe.getMinCoffee()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    updateWaterAndCoffee();
                    break;

                case R.id.startPopup_WaterIncrease:
                    if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch){
                        // Water steps for all three types, each against its own recipe's maximum
                        // volume.
                        batchRecipe.increaseWater();
                        enablebtnWaterInDecrease();
                        if(batchRecipe.getWaterAmount() >= batchRecipe.getMaxWaterVolume()){
                            try {
                                disablebtnWaterInecrease();
                                batchRecipe.setWaterAmount(batchRecipe.getMaxWaterVolume());
                                txtWater.setText(String.valueOf(batchRecipe.getMaxWaterVolume()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    else if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew){
                        coldRecipe.increaseWater();
                        enablebtnWaterInDecrease();
                        if(coldRecipe.getWaterAmount() >= coldRecipe.getMaxWaterVolume()){
                            try {
                                disablebtnWaterInecrease();
                                coldRecipe.setWaterAmount(coldRecipe.getMaxWaterVolume());
                                txtWater.setText(String.valueOf(coldRecipe.getMaxWaterVolume()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    else if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_single){
                        // For single recipes the text set at the limit is replaced by the int-cast
                        // value when the fields are refreshed.
                        singleRecipe.increaseWater();
                        enablebtnWaterInDecrease();
                        if(singleRecipe.getWaterAmount() >= singleRecipe.getMaxWaterVolume()){
                            try {
                                disablebtnWaterInecrease();
                                singleRecipe.setWaterAmount(singleRecipe.getMaxWaterVolume());
                                txtWater.setText(String.valueOf(singleRecipe.getMaxWaterVolume()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    updateWaterAndCoffee();
                    break;

                case R.id.startPopup_WaterDecrease:
                    if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch){
                        // Stepping water down pins it at the minimum volume and greys Decrease
                        // when the minimum is reached.
                        batchRecipe.decreaseWater();
                        enablebtnWaterInDecrease();
                        if(batchRecipe.getWaterAmount() <= batchRecipe.getMinWaterVolume()){
                            try {
                                disablebtnWaterDecrease();
                                batchRecipe.setWaterAmount(batchRecipe.getMinWaterVolume());
                                txtWater.setText(String.valueOf(batchRecipe.getMinWaterVolume()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew){
                        coldRecipe.decreaseWater();
                        enablebtnWaterInDecrease();
                        if(coldRecipe.getWaterAmount() <= coldRecipe.getMinWaterVolume()){
                            try {
                                disablebtnWaterDecrease();
                                coldRecipe.setWaterAmount(coldRecipe.getMinWaterVolume());
                                txtWater.setText(String.valueOf(coldRecipe.getMinWaterVolume()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else if(theRecipe.getRecipeType() == HipsterRecipe.brew_type_single){
                        // Single water stepping down follows the same pattern; the refresh shows
                        // the stored float cast to int.
                        singleRecipe.decreaseWater();
                        enablebtnWaterInDecrease();
                        if(singleRecipe.getWaterAmount() <= singleRecipe.getMinWaterVolume()){
                            try {
                                disablebtnWaterDecrease();
                                singleRecipe.setWaterAmount(singleRecipe.getMinWaterVolume());
                                txtWater.setText(String.valueOf(singleRecipe.getMinWaterVolume()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    updateWaterAndCoffee();
                    break;
            }
        }
        catch (Exception ex)
        {
            // Any exception from a step or a listener call, including one from a null recipe
            // reference, ends the click with a toast of its message.
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Runs after every click, whether or not the switch completed, so Start matches the
        // model's validity.
        validateRecipe();
    }



    /**
     * Callbacks the host activity must provide. onAttach enforces this by throwing if the context
     * does not implement them.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called by the Back button after the coffee and water buttons are re-enabled.
         */
        void back_pressed();
        /**
         * Called by the Start button with the edited typed recipe; Start is clickable only while
         * that recipe's validate returns true.
         */
        void startRecipe(HipsterRecipe recipe);


    }





}
