/*
 * Presents one recipe value as a seek bar with minus and plus buttons and an editable number, and
 * on OK reports the chosen value and its id to a listener, or reports a cancel.
 * setTypeValuesToSlider runs after the view exists. It multiplies the limits by a multiplier, sets
 * the seek bar range to the scaled span, and picks whole-number or one-decimal display depending
 * on which overload is used. Every input path (buttons, seek bar, typed text committed on focus
 * loss, on Done or when the keyboard closes) shares the progress offset theValue, the scaled
 * limits and the display value theSum. With showPulsesValue set, each change is also written as
 * brew pulses to the recipe for the current type, and the unit shows the water amount per pulse.
 */
package com.valdezo.common.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valdezo.common.hipster.Batch_Recipe;
import com.valdezo.common.hipster.ColdBrew_Recipe;
import com.valdezo.common.hipster.HipsterRecipe;
import com.valdezo.common.hipster.Single_Recipe;
import com.valdezo.hipster.R;

/**
 * A {@link Fragment} with a slider for editing a single recipe value. The listener is set
 * with {@link #setFragmentVauleSliderListener(FragmentValueSliderListener)}.
 */
public class ValuesSliderFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * theMinValue and theMaxValue hold the limits after multiplying by theMultiplier. theValue is
     * mostly the seek bar progress, an offset above theMinValue in those scaled units, and
     * theStepSize counts progress units. For example, limits 1 and 5 with multiplier 10 give
     * theMinValue 10, theMaxValue 50 and progress from 0 to 40.
     */
    int theMinValue, theMaxValue, theStepSize, theValue, theID, theMultiplier, theBrewPulses, theBrewPulsesID, theRecipeType;
    /**
     * theSum is the value in display units, the scaled value divided by theMultiplier. setCaption
     * rewrites it on each change, and OK reports it to the listener.
     */
    float theSum;
    String theLabel, theUnit, theRecipeName;
    /**
     * The handlers below read and write only the recipe whose type equals theRecipeType.
     */
    private Batch_Recipe theBatchRecipe;
    private Single_Recipe theSingleRecipe;
    private ColdBrew_Recipe theColdBrewRecipe;
    /**
     * Cancel and OK call this without a null check, so it must be set before either button is
     * tapped.
     */
    private FragmentValueSliderListener fragmentListener;
    Button btnProgressDecrement, btnProgressIncrement, btnCancel, btnOK;
    TextView  txtLable, txtUnit;
    EditText  txtProgressValues;
    SeekBar seekBar;
    RelativeLayout seekbar_layout, txtProgressValues_layout, cancelSaveButtonsLayout, slider_fragment;
    Space space_One, space_Two;
    /**
     * When true, each change is also written to the recipe as brew pulses, and the unit caption
     * gains the water amount per pulse.
     */
    private boolean showPulsesValue;
    /**
     * newInstance stores each instance it creates here, replacing the previous one.
     */
    static ValuesSliderFragment fragment;

    /**
     * Set while the layout listener sees the soft keyboard open, so that its closing is handled
     * once, on the first layout after it disappears.
     */
    boolean isTyping = false;
    /**
     * Chooses the caption format in setCaption: true from the int overload of
     * setTypeValuesToSlider (whole numbers), false from the float one (one decimal place).
     */
    boolean intFlag = false;

    /**
     * Returns a fragment with no values yet; setTypeValuesToSlider must follow once its view has
     * been created.
     */
    public static ValuesSliderFragment newInstance() {
        fragment = new ValuesSliderFragment();
        return fragment;
    }

    /**
     * The recipes stay null until setTypeValuesToSlider fills the one for the recipe type.
     */
    public ValuesSliderFragment() {
        this.theBatchRecipe = null;
        this.theSingleRecipe = null;
        this.theColdBrewRecipe = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates with attachToRoot false, because the fragment host adds the returned view to the
     * container itself; the widgets are looked up later in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View theView = inflater.inflate(R.layout.fragment_reciepe_values_slider, container, false);
        return theView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so txtProgressValues is already found. Hiding the keyboard and
        // clearing focus keeps the number field from taking input as soon as the fragment appears.
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        txtProgressValues.clearFocus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looks up every widget and wires the click listeners; configSlider and
        // setTypeValuesToSlider use these references, so both depend on this method having run.
        txtProgressValues_layout = view.findViewById(R.id.txtProgressValues_layout);
        seekbar_layout = view.findViewById(R.id.seekbar_layout);
        cancelSaveButtonsLayout = view.findViewById(R.id.CancelSaveButtonsLayout);
        space_One = view.findViewById(R.id.Space_One);
        space_Two = view.findViewById(R.id.Space_Two);

        seekBar = view.findViewById(R.id.seekbar);
        txtUnit = view.findViewById(R.id.txtUnit);
        txtLable = view.findViewById(R.id.txtLable);
        txtProgressValues = view.findViewById(R.id.txtProgressValues);

        btnProgressDecrement = view.findViewById(R.id.ProgressDecrement);
        btnProgressDecrement.setOnClickListener(this);
        btnProgressIncrement = view.findViewById(R.id.ProgressIncrement);
        btnProgressIncrement.setOnClickListener(this);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        btnOK = view.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(this);
        // size the buttons, the seekbar and the spaces to the screen
        configSlider();


        // Attached after sizing. From here on every progress change, including setProgress calls
        // made by this class, runs onProgressChanged and so rewrites theValue and the caption.
        seekBar.setOnSeekBarChangeListener(this);

        slider_fragment = view.findViewById(R.id.fragment_values_slider);

        // Detects the soft keyboard on each layout pass by comparing the root view height with the
        // visible window frame. When the keyboard closes without Done, this is where typed pulses
        // are committed.
        slider_fragment.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                slider_fragment.getWindowVisibleDisplayFrame(r);
                int screenHeight = slider_fragment.getRootView().getHeight();

                // With a root height of 1920 px and a visible frame from 0 to 1200, keypadHeight
                // is 720, above the 100 px threshold, so the keyboard counts as open.
                int keypadHeight = screenHeight - (r.bottom - r.top);

                if (keypadHeight > 100) {
                    // keyboard is opened
                    isTyping = true;
                }
                else {
                    // Acts only on the open-to-closed transition; layouts with the keyboard
                    // already closed leave isTyping false and do nothing.
                    if(isTyping) {
                        // keyboard is closed
                        isTyping = false;
                        if(showPulsesValue) {
                            try {
                                // The text must be a whole number here. A decimal such as 2.5
                                // makes parseInt throw, the catch below prints it, and neither
                                // recipe nor caption changes.
                                int Pulses = Integer.parseInt(txtProgressValues.getText().toString());

                                // Clamps in scaled units. With multiplier 10 and theMaxValue 50,
                                // typing 7 gives 70, which is at least 50, so Pulses becomes 5.
                                // The lower bound works the same way with theMinValue.
                                if(Pulses*theMultiplier >= theMaxValue) {
                                    Pulses = theMaxValue/theMultiplier;
                                }
                                else if (Pulses*theMultiplier <= theMinValue) {
                                    Pulses = theMinValue/theMultiplier;
                                }

                                // The batch recipe receives the unscaled count, while single and
                                // cold brew recipes receive it times theMultiplier. All three
                                // captions use the scaled value, and this path does not move the
                                // seek bar.
                                if(theRecipeType == HipsterRecipe.brew_type_batch) {
                                    theBatchRecipe.setBrewPulses(Pulses);
                                    setCaption(Pulses*theMultiplier, theBatchRecipe.getBrewPulseWaterAmount());
                                }
                                else if(theRecipeType == HipsterRecipe.brew_type_single) {
                                    theSingleRecipe.setBrewPulses(Pulses*theMultiplier);
                                    setCaption(Pulses*theMultiplier, theSingleRecipe.getBrewPulseWaterAmount());
                                }
                                else if(theRecipeType == HipsterRecipe.brew_type_coldbrew) {
                                    theColdBrewRecipe.setBrewPulses(Pulses*theMultiplier);
                                    setCaption(Pulses*theMultiplier, theColdBrewRecipe.getBrewPulseWaterAmount());
                                }
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

        //add EventListener for txtProgressValues
        txtProgressValues.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus the keyboard is shown, all text is selected so typing replaces
                // it, and input is limited to digits and both decimal separators.
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(txtProgressValues, 0);
                    // Rounds theSum to two decimals through text. String.format uses the default
                    // locale, which may write a comma, so it is swapped for a dot before parsing:
                    // 2.346 becomes "2,35" or "2.35", then 2.35.
                    theSum = Float.parseFloat(String.format("%.2f", theSum).replace(',', '.'));
                    txtProgressValues.selectAll();
                    txtProgressValues.setFocusableInTouchMode(true);
                    txtProgressValues.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
                } else if (!hasFocus) {

                    // On losing focus the typed text is committed; empty text keeps the previous
                    // theSum but still clamps it to the limits.
                    if (!txtProgressValues.getText().toString().equals("")) {

                        try {
                            // Commas become dots so that a locale showing "2,5" parses as 2.5; a
                            // lone or repeated separator throws and leaves theSum unchanged.
                            theSum = Float.parseFloat(txtProgressValues.getText().toString().replace(',', '.'));
                        } catch (NumberFormatException e) {
                            // A lone or a second separator is no number, so theSum stays.
                        }

                        // Clamps in scaled units. With multiplier 10, theMinValue 10 and
                        // theMaxValue 50, a typed 0.5 gives 5, which is at most 10, so theSum
                        // becomes 1.0; a typed 7 gives 70 and becomes 5.0.
                        if (theSum*theMultiplier <= theMinValue) {
                            theSum = (float)theMinValue/theMultiplier;
                        }
                        else if (theSum*theMultiplier >= theMaxValue) {
                            theSum = (float)theMaxValue/theMultiplier;
                        }

                        // theValue briefly holds the display value here; it is overwritten below
                        // with the progress offset.
                        theValue = (int)theSum;
                    }
                    else {
                        if (theSum*theMultiplier <= theMinValue) {
                            theSum = (float)theMinValue/theMultiplier;
                        }
                        else if (theSum*theMultiplier >= theMaxValue) {
                            theSum = (float)theMaxValue/theMultiplier;
                        }
                    }

                    // From here the caption, theValue and the seek bar are brought back in line
                    // with theSum.
                    txtProgressValues.clearFocus();
                    setCaption(theSum*theMultiplier);
                    // Progress is the scaled value minus theMinValue: theSum 5.0 with multiplier
                    // 10 and theMinValue 10 gives 40. When setProgress changes the progress,
                    // onProgressChanged runs and rebuilds the caption from that integer progress.
                    theValue = (int)((theSum*theMultiplier)-theMinValue);
                    seekBar.setProgress((int)(theSum*theMultiplier)-theMinValue);
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtProgressValues.getWindowToken(), 0);
                }
            }
        });
        //hide keyboard on EditTextBox done
        txtProgressValues.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard's Done action like a focus loss, then also writes pulses
                // when showPulsesValue is set.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    if (!txtProgressValues.getText().toString().isEmpty()) {

                        try {
                            theSum = Float.parseFloat(txtProgressValues.getText().toString().replace(',', '.'));
                        } catch (NumberFormatException e) {
                            // A lone or a second separator is no number, so theSum stays.
                        }
                        // As in the focus handler, theValue holds the display value only until it
                        // is reset below.
                        theValue = (int)theSum;
                    }
                    else {
                        // Empty text keeps the previous theSum and only clamps it to the scaled
                        // limits.
                        if (theSum*theMultiplier <= theMinValue) {
                            theSum = (float)theMinValue/theMultiplier;
                        }
                        else if (theSum*theMultiplier >= theMaxValue) {
                            theSum = (float)theMaxValue/theMultiplier;
                        }
                    }

                    // If the field still has focus, this runs the focus-loss handler first, which
                    // parses the same text, clamps theSum and moves the seek bar before the pulses
                    // are written below.
                    txtProgressValues.clearFocus();

                    if(showPulsesValue) {
                        try {
                            if(theRecipeType == HipsterRecipe.brew_type_batch) {
                                // The cast applies to theSum alone, so theSum 2.7 with multiplier
                                // 10 writes 20 pulses, while the caption is built from 27.
                                theBatchRecipe.setBrewPulses((int)theSum*theMultiplier);
                                setCaption(theSum*theMultiplier, theBatchRecipe.getBrewPulseWaterAmount());
                            }
                            else if(theRecipeType == HipsterRecipe.brew_type_single) {
                                theSingleRecipe.setBrewPulses((int)theSum*theMultiplier);
                                setCaption(theSum*theMultiplier, theSingleRecipe.getBrewPulseWaterAmount());
                            }
                            else if(theRecipeType == HipsterRecipe.brew_type_coldbrew) {
                                theColdBrewRecipe.setBrewPulses((int)theSum*theMultiplier);
                                setCaption(theSum*theMultiplier, theColdBrewRecipe.getBrewPulseWaterAmount());
                            }
                        }
                        catch (Exception ex) {
                            // If the pulse write or the water amount lookup threw, the write is
                            // tried once more and the caption is still refreshed from theSum.
                            ex.printStackTrace();

                            if(theRecipeType == HipsterRecipe.brew_type_batch) {
                                try {
                                    theBatchRecipe.setBrewPulses((int)theSum*theMultiplier);
                                }
                                catch (Exception ex2) {
                                    ex2.printStackTrace();
                                }
                                setCaption(theSum*theMultiplier, theBatchRecipe.getBrewPulseWaterAmount());
                            }
                            else if(theRecipeType == HipsterRecipe.brew_type_single) {
                                try {
                                    theSingleRecipe.setBrewPulses((int)theSum*theMultiplier);
                                }
                                catch (Exception ex2) {
                                    ex2.printStackTrace();
                                }
                                setCaption(theSum*theMultiplier, theSingleRecipe.getBrewPulseWaterAmount());
                            }
                            else if(theRecipeType == HipsterRecipe.brew_type_coldbrew) {
                                try {
                                    theColdBrewRecipe.setBrewPulses((int)theSum*theMultiplier);
                                }
                                catch (Exception ex2) {
                                    ex2.printStackTrace();
                                }
                                setCaption(theSum*theMultiplier, theColdBrewRecipe.getBrewPulseWaterAmount());
                            }
                        }

                    }
                    else {
                        setCaption(theSum*theMultiplier);
                    }

                    // Same progress mapping as on focus loss: the scaled value minus theMinValue.
                    theValue = (int)((theSum*theMultiplier)-theMinValue);
                    seekBar.setProgress((int)(theSum*theMultiplier)-theMinValue);

                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtProgressValues.getWindowToken(), 0);

                    // Returning true consumes Done; any other action returns false and gets the
                    // editor's default handling.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width and height change on rotation, so the widget sizes are recomputed; this
        // needs the fragment's view to exist.
        configSlider();
    }

    /**
     * Sizes widgets from the current display metrics by editing their LayoutParams in place. It
     * reads getView(), so it only works once the view has been created.
     */
    public void configSlider() {
        // get screen size for configuring the app according to current screen size
        DisplayMetrics dm = getView().getContext().getResources().getDisplayMetrics();
        int PixelsWidth = dm.widthPixels;
        int PixelsHeight = dm.heightPixels;

        // configure "-" button
        ViewGroup.LayoutParams params = btnProgressDecrement.getLayoutParams();
        // Each step button gets a tenth of the screen width, for example 108 px on a 1080 px wide
        // screen.
        params.width = PixelsWidth/10;
        // configure "+" button
        params = btnProgressIncrement.getLayoutParams();
        params.width = PixelsWidth/10;
        // configure seekBar
        params = seekBar.getLayoutParams();
        // The seek bar takes what the two buttons leave, minus a 30 px margin: 1080 - (108 * 2 +
        // 30) = 834 px.
        params.width = PixelsWidth-((PixelsWidth/10) * 2 + 30);
        // configure space_one
        params = space_One.getLayoutParams();
        // Each spacer takes a third of the screen height, 640 px on a 1920 px screen.
        params.height = PixelsHeight/3;
        // configure space_two
        params = space_Two.getLayoutParams();
        params.height = PixelsHeight/3;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Shows the value divided by the multiplier, as an integer or with one decimal place
     * @param value the value including the multiplier
     */
    private void setCaption(float value) {
        // Clearing focus first lets the focus handler commit any pending edit before the text is
        // replaced here.
        txtProgressValues.clearFocus();
        // theSum is recomputed from the passed scaled value on every caption update, so every path
        // that calls this ends with theSum in display units.
        theSum = value / theMultiplier;
        txtLable.setText(theLabel);
        if(intFlag) {
            // The cast and the integer division truncate, so value 25 with multiplier 10 shows 2
            // while theSum holds 2.5.
            txtProgressValues.setText(String.valueOf((int)value / theMultiplier));
        }
        else {
            // String.format uses the default locale, so 25 with multiplier 10 may show as "2.5" or
            // "2,5"; the parsers in this class swap commas for dots to read it back.
            txtProgressValues.setText(String.format("%.1f", value / theMultiplier));
        }
        txtUnit.setText(theUnit);
    }

    /**
     * Shows the value divided by the multiplier, as an integer or with one decimal place,
     * and the water amount per pulse next to the unit
     * @param value the value including the multiplier
     * @param theBrewPulsesML the water amount per pulse in ml
     */
    private void setCaption(float value, int theBrewPulsesML) {
        // Same steps as setCaption(float); only the unit line differs.
        txtProgressValues.clearFocus();
        theSum = value / theMultiplier;
        txtLable.setText(theLabel);
        if(intFlag) {
            txtProgressValues.setText(String.valueOf((int)value / theMultiplier));
        }
        else {
            txtProgressValues.setText(String.format("%.1f", value / theMultiplier));
        }
        // For unit "pulses" and 15 ml this shows "pulses (15 ml/pulse)".
        txtUnit.setText(theUnit+" ("+String.valueOf(theBrewPulsesML)+" ml/pulse)");
    }


    /**
     * Handles the step buttons, Cancel and OK. Each path clears focus first, so text typed in the
     * field is committed before the value changes or is reported.
     */
    @Override
    public void onClick(View v) {
        // switch between case id's
        switch (v.getId()) {
            case R.id.ProgressDecrement: {
                txtProgressValues.clearFocus();
                // Equivalent to theValue > 0: stepping down is allowed while the progress is above
                // the bottom of the range.
                if ((theValue + theMinValue) > theMinValue) {
                    theValue = theValue - theStepSize;
                    // setProgress clamps to 0..max and, when the progress changes, runs
                    // onProgressChanged, which sets theValue to the clamped progress. With step 5
                    // and theValue 3, the progress becomes 0 and so does theValue.
                    seekBar.setProgress(theValue);
                    // theSum briefly holds the raw progress; setCaption below replaces it with the
                    // display value.
                    theSum = theValue;

                    if (showPulsesValue) {
                        try {
                            if (theRecipeType == HipsterRecipe.brew_type_batch) {
                                // Pulses are written in scaled units, that is progress plus
                                // theMinValue.
                                theBatchRecipe.setBrewPulses(theValue + theMinValue);
                                setCaption(theValue + theMinValue, theBatchRecipe.getBrewPulseWaterAmount());
                            } else if (theRecipeType == HipsterRecipe.brew_type_single) {
                                theSingleRecipe.setBrewPulses(theValue + theMinValue);
                                setCaption(theValue + theMinValue, theSingleRecipe.getBrewPulseWaterAmount());
                            } else if (theRecipeType == HipsterRecipe.brew_type_coldbrew) {
                                theColdBrewRecipe.setBrewPulses(theValue + theMinValue);
                                setCaption(theValue + theMinValue, theColdBrewRecipe.getBrewPulseWaterAmount());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        setCaption((theValue + theMinValue));
                    }
                } else {
                    // At the bottom already, the slider is pinned to 0 and the minimum is shown.
                    seekBar.setProgress(0);
                    theValue = 0;

                    if (showPulsesValue) {
                        try {
                            if (theRecipeType == HipsterRecipe.brew_type_batch) {
                                theBatchRecipe.setBrewPulses(theMinValue);
                                setCaption(theMinValue, theBatchRecipe.getBrewPulseWaterAmount());
                            } else if (theRecipeType == HipsterRecipe.brew_type_single) {
                                theSingleRecipe.setBrewPulses(theMinValue);
                                setCaption(theMinValue, theSingleRecipe.getBrewPulseWaterAmount());
                            } else if (theRecipeType == HipsterRecipe.brew_type_coldbrew) {
                                theColdBrewRecipe.setBrewPulses(theMinValue);
                                setCaption(theMinValue, theColdBrewRecipe.getBrewPulseWaterAmount());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    else
                        setCaption(theMinValue);
                }

                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(txtProgressValues.getWindowToken(), 0);
            }
                break;
            case R.id.ProgressIncrement: {
                txtProgressValues.clearFocus();
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(txtProgressValues.getWindowToken(), 0);
                // Steps up only while the scaled value is below theMaxValue; otherwise the slider
                // is pinned at the top.
                if ((theValue + theMinValue) < theMaxValue) {
                    // A step that would pass the seek bar maximum lands exactly on it: max 40,
                    // theValue 38 and step 5 give 38 + 2 = 40.
                    if((seekBar.getMax()-theValue) < theStepSize)
                    {
                        theValue = theValue + (seekBar.getMax()-theValue);
                        seekBar.setProgress(theValue);
                        theSum = theValue;

                        if(showPulsesValue) {
                            try {
                                if(theRecipeType == HipsterRecipe.brew_type_batch) {
                                    theBatchRecipe.setBrewPulses(theValue + theMinValue);
                                    setCaption(theValue + theMinValue, theBatchRecipe.getBrewPulseWaterAmount());
                                }
                                else if(theRecipeType == HipsterRecipe.brew_type_single) {
                                    theSingleRecipe.setBrewPulses(theValue + theMinValue);
                                    setCaption(theValue + theMinValue, theSingleRecipe.getBrewPulseWaterAmount());
                                }
                                else if(theRecipeType == HipsterRecipe.brew_type_coldbrew) {
                                    theColdBrewRecipe.setBrewPulses(theValue + theMinValue);
                                    setCaption(theValue + theMinValue, theColdBrewRecipe.getBrewPulseWaterAmount());
                                }
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        else {
                            setCaption((theValue + theMinValue));
                        }
                    }
                    else {
                        theValue = theValue + theStepSize;
                        seekBar.setProgress(theValue);
                        theSum = theValue;

                        if(showPulsesValue) {
                            try {
                                if(theRecipeType == HipsterRecipe.brew_type_batch) {
                                    theBatchRecipe.setBrewPulses(theValue + theMinValue);
                                    setCaption(theValue + theMinValue, theBatchRecipe.getBrewPulseWaterAmount());
                                }
                                else if(theRecipeType == HipsterRecipe.brew_type_single) {
                                    theSingleRecipe.setBrewPulses(theValue + theMinValue);
                                    setCaption(theValue + theMinValue, theSingleRecipe.getBrewPulseWaterAmount());
                                }
                                else if(theRecipeType == HipsterRecipe.brew_type_coldbrew) {
                                    theColdBrewRecipe.setBrewPulses(theValue + theMinValue);
                                    setCaption(theValue + theMinValue, theColdBrewRecipe.getBrewPulseWaterAmount());
                                }
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();

                                // If the pulse write or water lookup threw, the write is tried
                                // again and the caption still shows the new step.
                                if(theRecipeType == HipsterRecipe.brew_type_batch) {
                                    try {
                                        theBatchRecipe.setBrewPulses(theValue + theMinValue);
                                    }
                                    catch (Exception ex2) {
                                        ex2.printStackTrace();
                                    }
                                    setCaption((theValue + theMinValue), theBatchRecipe.getBrewPulseWaterAmount());
                                }
                                else if(theRecipeType == HipsterRecipe.brew_type_single) {
                                    try {
                                        theSingleRecipe.setBrewPulses(theValue + theMinValue);
                                    }
                                    catch (Exception ex2) {
                                        ex2.printStackTrace();
                                    }
                                    setCaption((theValue + theMinValue), theSingleRecipe.getBrewPulseWaterAmount());
                                }
                                else if(theRecipeType == HipsterRecipe.brew_type_coldbrew) {
                                    try {
                                        theColdBrewRecipe.setBrewPulses(theValue + theMinValue);
                                    }
                                    catch (Exception ex2) {
                                        ex2.printStackTrace();
                                    }
                                    setCaption((theValue + theMinValue), theColdBrewRecipe.getBrewPulseWaterAmount());
                                }
                            }
                        }
                        else {
                            setCaption((theValue + theMinValue));
                        }
                    }
                } else {
                    // Top of the range: progress is theMaxValue minus theMinValue, and the caption
                    // shows theMaxValue.
                    seekBar.setProgress(theMaxValue-theMinValue);
                    theValue = theMaxValue-theMinValue;

                    if(showPulsesValue) {
                        try {
                            if(theRecipeType == HipsterRecipe.brew_type_batch) {
                                theBatchRecipe.setBrewPulses(theMaxValue);
                                setCaption(theMaxValue, theBatchRecipe.getBrewPulseWaterAmount());
                            }
                            else if(theRecipeType == HipsterRecipe.brew_type_single) {
                                theSingleRecipe.setBrewPulses(theMaxValue);
                                setCaption(theMaxValue, theSingleRecipe.getBrewPulseWaterAmount());
                            }
                            else if(theRecipeType == HipsterRecipe.brew_type_coldbrew) {
                                theColdBrewRecipe.setBrewPulses(theMaxValue);
                                setCaption(theMaxValue, theColdBrewRecipe.getBrewPulseWaterAmount());
                            }
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    else {
                        setCaption(theMaxValue);
                    }
                }
            }
                break;
            case R.id.btnCancel: {
                txtProgressValues.clearFocus();
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(txtProgressValues.getWindowToken(), 0);
                // Closes the keyboard before handing control to the host, which decides what
                // Cancel does.
                fragmentListener.btnCancelClicked();
            }
                break;
            case R.id.btnOK: {
                // Clearing focus first commits any typed text into theSum through the focus
                // handler, so it is included in the reported value.
                txtProgressValues.clearFocus();
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Reports theSum in display units, the scaled value divided by theMultiplier,
                // together with the id given to setTypeValuesToSlider.
                fragmentListener.btnOkClicked(theSum, theID);
            }
                break;
            // if EditText box was clicked
            case R.id.txtProgressValues:{
                this.txtProgressValues.setFocusable(true);
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInputFromInputMethod(v.getWindowToken(), 0);
            }
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the host; btnOkClicked receives theSum in display units and the id passed to
     * setTypeValuesToSlider.
     */
    public interface FragmentValueSliderListener {
        void btnCancelClicked();
        void btnOkClicked(float value, int id);
    }

    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    public void setFragmentVauleSliderListener(FragmentValueSliderListener listener) {
        this.fragmentListener = listener;
    }


    /**
     * Runs for drags and for the setProgress and setMax calls in this class, so each slider move
     * ends here, rewriting theValue and the caption from the integer progress.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Hides the keyboard and drops focus so the field is not being edited while its text is
        // replaced.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(txtProgressValues.getWindowToken(), 0);
        txtProgressValues.clearFocus();

        // progress is already clamped by the seek bar to 0..max, so theValue stays inside the
        // range.
        theValue = progress;

        if(showPulsesValue) {
            if(theRecipeType == HipsterRecipe.brew_type_batch) {
                try {
                    // The pulse write sits in its own try, so the caption below is still refreshed
                    // when it throws.
                    theBatchRecipe.setBrewPulses(progress + theMinValue);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                setCaption(theValue + theMinValue, theBatchRecipe.getBrewPulseWaterAmount());
            }
            else if(theRecipeType == HipsterRecipe.brew_type_single) {
                try {
                    theSingleRecipe.setBrewPulses(progress + theMinValue);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                setCaption(theValue + theMinValue, theSingleRecipe.getBrewPulseWaterAmount());
            }
            else if(theRecipeType == HipsterRecipe.brew_type_coldbrew) {
                try {
                    theColdBrewRecipe.setBrewPulses(progress + theMinValue);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                setCaption(theValue + theMinValue, theColdBrewRecipe.getBrewPulseWaterAmount());
            }
        }
        else {
            setCaption(theValue + theMinValue);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Sets up the slider for a whole-number value; call it after onViewCreated, because it writes
     * to the seek bar and text views. The limits and value arguments are in display units and
     * shadow the fields of the same names.
     */
    public void setTypeValuesToSlider(int ID, String theLabel, int theValue,
                                      int theMinValue, int theMaxValue, String theUnit,
                                      int theStepSize, int theMultiplier, HipsterRecipe recipe, boolean showPulsesValue) {

        this.showPulsesValue = showPulsesValue;

        theRecipeType = recipe.getRecipeType();

        // Calls clone with the caller's recipe line on a new recipe of the matching type and keeps
        // the result for pulse writes. A failure is printed and leaves that recipe field as it
        // was.
        try {
            if(recipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
                Batch_Recipe theRecipe = new Batch_Recipe(theRecipeType);
                theBatchRecipe = (Batch_Recipe)theRecipe.clone(recipe.getRecipeLine());
                theBrewPulses = theBatchRecipe.getBrewPulses();
            }
            else if(recipe.getRecipeType() == HipsterRecipe.brew_type_single) {
                Single_Recipe theRecipe = new Single_Recipe(theRecipeType);
                theSingleRecipe = (Single_Recipe)theRecipe.clone(recipe.getRecipeLine());
                theBrewPulses = theSingleRecipe.getBrewPulses();
            }
            else if(recipe.getRecipeType() == HipsterRecipe.brew_type_single) {
                Single_Recipe theRecipe = new Single_Recipe(theRecipeType);
                theSingleRecipe = (Single_Recipe)theRecipe.clone(recipe.getRecipeLine());
                theBrewPulses = theSingleRecipe.getBrewPulses();
            }
            else if(recipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {
                ColdBrew_Recipe theRecipe = new ColdBrew_Recipe(theRecipeType);
                theColdBrewRecipe = (ColdBrew_Recipe)theRecipe.clone(recipe.getRecipeLine());
                theBrewPulses = theColdBrewRecipe.getBrewPulses();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        this.theID = ID;
        // Only the first line of a multi-line label is shown, splitting on CRLF, LF or CR:
        // "Dose\nper cup" becomes "Dose".
        String[] theStringArray = theLabel.split("\\r\\n|\\n|\\r");
        if(theStringArray.length >=2){
            this.theLabel = theStringArray[0];
        }else{
            this.theLabel = theLabel;
        }

        // The fields are stored scaled: limits 1 and 5 with multiplier 10 become 10 and 50.
        this.theMaxValue = theMaxValue*theMultiplier;
        this.theMinValue = theMinValue*theMultiplier;
        this.theUnit = theUnit;
        this.theStepSize = theStepSize;
        this.theMultiplier = theMultiplier;

        // Clamps the parameter against the unscaled limits, so a value of 7 with maximum 5 becomes
        // 5. The field theValue is set by onProgressChanged once setProgress below changes the
        // progress.
        if(theValue >= theMaxValue) theValue = theMaxValue;
        else if(theValue <= theMinValue) theValue = theMinValue;

        // Set before setCaption so this overload shows whole numbers.
        intFlag = true;

        if(showPulsesValue) {
            if(recipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
                // The caption gets the scaled value, which setCaption divides back down for
                // display.
                setCaption(theValue*theMultiplier, theBatchRecipe.getBrewPulseWaterAmount());
            }
            else if(recipe.getRecipeType() == HipsterRecipe.brew_type_single) {
                setCaption(theValue*theMultiplier, theSingleRecipe.getBrewPulseWaterAmount());
            }
            else if(recipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {
                setCaption(theValue*theMultiplier, theColdBrewRecipe.getBrewPulseWaterAmount());
            }
        }
        else {
            setCaption(theValue*theMultiplier);
        }

        // The seek bar range is the scaled span, 50 - 10 = 40 in the example above. Progress is
        // the scaled value minus theMinValue, so a value of 3 gives 30 - 10 = 20.
        this.seekBar.setMax(this.theMaxValue-this.theMinValue);
        this.seekBar.setProgress(theValue*theMultiplier-this.theMinValue);
    }

    /**
     * Same setup as the int overload, but the value may have a fraction and the caption shows one
     * decimal place.
     */
    public void setTypeValuesToSlider(int ID, String theLabel, float theValue,
                                      int theMinValue, int theMaxValue, String theUnit,
                                      int theStepSize, int theMultiplier, HipsterRecipe recipe, boolean showPulsesValue) {

        this.showPulsesValue = showPulsesValue;

        theRecipeType = recipe.getRecipeType();

        try {
            if (recipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
                Batch_Recipe theRecipe = new Batch_Recipe(theRecipeType);
                theBatchRecipe = (Batch_Recipe) theRecipe.clone(recipe.getRecipeLine());
                theBrewPulses = theBatchRecipe.getBrewPulses();
            } else if (recipe.getRecipeType() == HipsterRecipe.brew_type_single) {
                Single_Recipe theRecipe = new Single_Recipe(theRecipeType);
                theSingleRecipe = (Single_Recipe) theRecipe.clone(recipe.getRecipeLine());
                theBrewPulses = theSingleRecipe.getBrewPulses();
            } else if (recipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {
                ColdBrew_Recipe theRecipe = new ColdBrew_Recipe(theRecipeType);
                theColdBrewRecipe = (ColdBrew_Recipe) theRecipe.clone(recipe.getRecipeLine());
                theBrewPulses = theColdBrewRecipe.getBrewPulses();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        this.theID = ID;
        String[] theStringArray = theLabel.split("\\r\\n|\\n|\\r");
        if (theStringArray.length >= 2) {
            this.theLabel = theStringArray[0];
        } else {
            this.theLabel = theLabel;
        }

        // Stored scaled as in the int overload; the comparisons below still use the unscaled
        // parameters.
        this.theMaxValue = theMaxValue*theMultiplier;
        this.theMinValue = theMinValue*theMultiplier;
        this.theUnit = theUnit;
        this.theStepSize = theStepSize;
        this.theMultiplier = theMultiplier;

        if (theValue >= theMaxValue) theValue = theMaxValue;
        else if (theValue <= theMinValue) theValue = theMinValue;

        this.seekBar.setMax(this.theMaxValue-this.theMinValue);
        // The scaled value is truncated before the offset is taken: 2.57 with multiplier 10 gives
        // (int) 25.7 = 25, minus theMinValue 10, so progress 15.
        this.seekBar.setProgress((int)(theValue*theMultiplier)-this.theMinValue);

        // Set after setProgress, so any caption written by onProgressChanged during that call uses
        // the previous format; the setCaption below replaces it with one decimal place.
        intFlag = false;

        // This final caption also resets theSum to the untruncated value: 2.57 stays 2.57,
        // although onProgressChanged had set 2.5 from progress 15.
        if (showPulsesValue) {
            if (recipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
                setCaption(theValue*theMultiplier, theBatchRecipe.getBrewPulseWaterAmount());
            } else if (recipe.getRecipeType() == HipsterRecipe.brew_type_single) {
                setCaption(theValue*theMultiplier, theSingleRecipe.getBrewPulseWaterAmount());
            } else if (recipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {
                setCaption(theValue*theMultiplier, theColdBrewRecipe.getBrewPulseWaterAmount());
            }
        }
        else {
            setCaption(theValue*theMultiplier);
        }
    }
}
