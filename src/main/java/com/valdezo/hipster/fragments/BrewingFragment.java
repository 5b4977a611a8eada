/*
 * Shows a running brew recipe and tracks its progress on screen. The host hands in a recipe
 * through startBrewing or setRunningRecipe, which store it in a field typed for its kind and call
 * startBrewingRecipe to fill the text views and pick which sections are visible. Live machine
 * state then reaches gotState from the child LiveDataFragment, which redraws the countdown and
 * three progress bars; for two macro codes that arithmetic reads the typed recipe fields set
 * earlier. All views are looked up in onViewCreated, so both entry points need the view to exist
 * first. The stop button ends listening, sends a stop command and tells the host.
 */
package com.valdezo.hipster.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valdezo.common.eth.pcb.ip.SocketClient;
import com.valdezo.common.eth.pcb.ip.StopCommand;
import com.valdezo.common.eth.pcb.udp.IStateBroadcast;
import com.valdezo.common.gui.widget.VerticaltextView;
import com.valdezo.common.hipster.Batch_Recipe;
import com.valdezo.common.hipster.ColdBrew_Recipe;
import com.valdezo.common.hipster.HipsterException;
import com.valdezo.common.hipster.HipsterRecipe;
import com.valdezo.common.hipster.Single_Recipe;
import com.valdezo.hipster.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link BrewingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BrewingFragment extends Fragment implements View.OnClickListener, LiveDataFragment.OnLiveDataFragmentInteractionListener {
    /**
     * One field per recipe kind. startBrewingRecipe picks the layout by comparing its argument
     * against these references, and gotState reads the cold brew and single ones for its water
     * arithmetic.
     */
    private Batch_Recipe theBatchRecipe = null;
    private Single_Recipe theSingleRecipe = null;
    private ColdBrew_Recipe theColdbrewRecipe = null;
    /**
     * The recipe currently shown, of any kind.
     */
    private HipsterRecipe theRecipe = null;
    /**
     * Host activity callback, set in onAttach and cleared to null in onDetach.
     */
    private OnBrewingFragmentInteractionListener mListener;
    /**
     * Child panel found in onViewCreated. Its start and stop listening calls bracket a brew, and
     * it reports state back through gotState because this fragment registers as its listener.
     */
    private LiveDataFragment fragmentLivedata;
    /**
     * Holds the most recent instance built by newInstance; each call replaces it.
     */
    static BrewingFragment fragment;
    Button stop_button;
    TextView recipe_type;
    TextView txtTimeLeftTimer;
    TextView currentRecipeNumber;
    TextView txtRecipeNameInput;
    TextView PrebrewTimeInput;
    TextView txtPrebrewVolumeInput;
    TextView txtTempPhase3;
    VerticaltextView lblPh1;
    VerticaltextView lblPh2;
    VerticaltextView lblPh3;
    TextView lblExtractionPulseTimeInput;
    TextView ExtractionPulseTimeInput;
    TextView txtExtractionPulseInput;
    TextView txtExtractionHatflowInput;
    TextView lblExtractionHatflow;
    TextView txtPrebrewTemperatureInput;
    TextView txtExtractionTemperatureInput;
    TextView lblExtractionTemperatureInput;
    TextView lblTempPhase1;
    TextView lblTempPhase3;
    TextView lblprebrew_n_volume_0_15;
    TextView txtBrewRatioVal;
    TextView txtCoffeeVal;
    TextView txtWaterAmountValue;
    TextView txtDripTimeVal;
    TextView txtFinishTimeLabel;
    RelativeLayout extractionTempSection;
    RelativeLayout extractionTimeSection;
    RelativeLayout extractionHatflowSection;
    RelativeLayout IDLinearLayoutPhase3;
    ProgressBar bar_1; ProgressBar bar_2; ProgressBar bar_3;
    public BrewingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment BrewingFragment.
     */
    public static BrewingFragment newInstance() {
        fragment = new BrewingFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_brewing, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stop_button = view.findViewById(R.id.btnStopButton);
        stop_button.setOnClickListener(this);


        // The live data panel is a child fragment declared in this fragment's layout, so it is
        // found through the child fragment manager, not the activity's.
        FragmentManager childFragMan = getChildFragmentManager();
        fragmentLivedata = (LiveDataFragment)childFragMan.findFragmentById(R.id.liveDataFragment);

        // This registration is the only path by which state reaches gotState.
        fragmentLivedata.setLiveDataFragmentInteractionListener(this);

        txtTempPhase3 = view.findViewById(R.id.txtTemp2);

        recipe_type = view.findViewById(R.id.BrewModeType);
        txtCoffeeVal = view.findViewById(R.id.txtCoffeeVal);
        lblTempPhase3 = view.findViewById(R.id.lblTempPhase3);
        txtDripTimeVal = view.findViewById(R.id.txtDripTimeVal);
        txtBrewRatioVal = view.findViewById(R.id.txtBrewRatioVal);
        PrebrewTimeInput = view.findViewById(R.id.PrebrewTimeInput);
        txtRecipeNameInput = view.findViewById(R.id.RecipeNameInput);
        txtWaterAmountValue = view.findViewById(R.id.txtWaterAmountVal);

        txtTimeLeftTimer = getView().findViewById(R.id.TimeLeftTimer);

        lblExtractionHatflow = view.findViewById(R.id.lblExtractionHatflowInput);

        currentRecipeNumber = view.findViewById(R.id.CurrentRecipeNumber);
        txtPrebrewVolumeInput = view.findViewById(R.id.PrebrewVolumeInput);
        txtExtractionPulseInput = view.findViewById(R.id.ExtractionPulseInput);
        lblExtractionPulseTimeInput = view.findViewById(R.id.lblExtractionPulseTimeInput);
        txtExtractionHatflowInput = view.findViewById(R.id.ExtractionHatflowInput);
        ExtractionPulseTimeInput =  view.findViewById(R.id.ExtractionPulseTimeInput);
        txtPrebrewTemperatureInput = view.findViewById(R.id.txtTemp0);
        txtExtractionTemperatureInput = view.findViewById(R.id.txtTemp1);
        lblExtractionTemperatureInput = view.findViewById(R.id.lblExtractionTemperatureInput);
        lblprebrew_n_volume_0_15 = view.findViewById(R.id.prebrew_n_volume_0_15);
        lblTempPhase1 = view.findViewById(R.id.lblTempPhase1);
        txtFinishTimeLabel = view.findViewById(R.id.FinishLabelY);
        lblPh1 = view.findViewById(R.id.pre_brew_phase);
        lblPh2 = view.findViewById(R.id.extraction_phase);
        lblPh3 = view.findViewById(R.id.end_phase);
        IDLinearLayoutPhase3 = view.findViewById(R.id.idLinearLayoutPhase3);
        extractionTempSection = view.findViewById(R.id.ExtractionTempSection);
        extractionTimeSection = view.findViewById(R.id.ExtractionTimeSection);
        extractionHatflowSection  = view.findViewById(R.id.ExtractionHatflowSection);
        // gotState fills these in sequence: bar_1 first, then bar_2, then bar_3.
        bar_1 = view.findViewById(R.id.vertical_progressbar);
        bar_2 = view.findViewById(R.id.vertical_progressbar_2);
        bar_3 = view.findViewById(R.id.vertical_progressbar_3);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails here at attach time, instead of later
        // when the stop button is pressed.
        if (context instanceof OnBrewingFragmentInteractionListener) {
            mListener = (OnBrewingFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Unlike startBrewing, this builds a fresh recipe object of the right kind from the running
     * recipe's recipe line, so the argument need not already be of the matching subclass. The
     * standard type code changes nothing here. HipsterException and any other exception from
     * parsing or from filling the views is caught in this method and not passed on to the caller.
     */
    public void setRunningRecipe(HipsterRecipe theRunningRecipe)
    {
        try {

            switch (theRunningRecipe.getRecipeType()) {
                case HipsterRecipe.brew_type_standard:

                    break;
                case HipsterRecipe.brew_type_batch:

                    theBatchRecipe = new Batch_Recipe(theRunningRecipe.getRecipeLine());
                    theSingleRecipe = null;
                    theRecipe = theBatchRecipe;

                    startBrewingRecipe(theBatchRecipe);
                    break;
                case HipsterRecipe.brew_type_single:
                    theSingleRecipe = new Single_Recipe(theRunningRecipe.getRecipeLine());
                    theBatchRecipe = null;
                    theRecipe = theSingleRecipe;


                    theSingleRecipe.getPreBrewPercent();
                    Single_Recipe temRec = (Single_Recipe) theRecipe;
                    temRec.getPreBrewPercent();
                    startBrewingRecipe(theSingleRecipe);
                    break;
                case HipsterRecipe.brew_type_coldbrew:
                    theSingleRecipe = null;

                    theColdbrewRecipe = new ColdBrew_Recipe(theRunningRecipe.getRecipeLine());
                    theBatchRecipe = null;
                    theRecipe = theColdbrewRecipe;
                    startBrewingRecipe(theColdbrewRecipe);
                    break;
            }
        }
        catch(HipsterException hex )
        {
            String thehexString = hex.getHipsterError().toString();

        }
        catch(Exception ex)
        {

            String strex = ex.toString();
        }
    }


    public void onBrewingFragmentInteraction(int nLiveState) {

    }

    /**
     * Listening stops before the stop command is sent, and the host is told last. The host is told
     * only if it is still attached.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnStopButton)
        {
            fragmentLivedata.stopListenToBroadcasts();

            SocketClient socktClient = SocketClient.getInstance();
            socktClient.executeCommand(new StopCommand());
            if (mListener != null) {
                mListener.onBrewingStopped();
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnBrewingFragmentInteractionListener {
        void onBrewingStopped();
    }

    /**
     * Macro count from the previous broadcast. It lets a pulse be counted once, when the count
     * first changes to 10, rather than on every broadcast that stays at 10.
     */
    private int last_macro_state = 0;
    /**
     * Number of times the macro count has entered 10 since startBrewingRecipe reset it to zero.
     */
    private int sb_pulsecount = 0;
    /**
     * Running total of water computed from the recipe for the pulses counted so far, in the same
     * units as the recipe's water amount.
     */
    private int sb_wateramount = 0;
    private int antalPulses = 0;

    int val = 0;
    @Override
    public void gotState(final IStateBroadcast theState) {
        // Seconds are split into minutes and seconds with integer division, so 125 becomes
        // "02:05".
        int min = theState.getTimeLeft() / 60;
        int sec = theState.getTimeLeft() % 60;
        String timeLeft = String.format("%02d:%02d", min, sec);
        txtTimeLeftTimer.setText(String.valueOf(timeLeft));

        // Macro 998 draws the bars from the broadcast percent alone and reads no recipe fields.
        // Counts above 10 are tested first, so only counts 9 and 10 reach the last branch. There a
        // percent of 75 gives bar_1 100, bar_2 60 and bar_3 15, and a percent below 0 or above
        // 99.99 leaves the bars as they were.
        if(theState.getCurrentMacro() == 998) {

            if (theState.getMacroCount() > 10) {
                bar_1.setProgress(bar_1.getMax());
                bar_2.setProgress(bar_2.getMax());
                bar_3.setProgress(bar_3.getMax());

            } else if (theState.getMacroCount() < 8) {
                bar_1.setProgress((int) theState.getPercent());
                bar_2.setProgress(0);
                bar_3.setProgress(0);
            } else if (theState.getMacroCount() == 8) {
                bar_1.setProgress(100);
                bar_2.setProgress(0);
                bar_3.setProgress(0);
            } else if (theState.getMacroCount() > 8) {
                if(theState.getPercent() >=0 && theState.getPercent() < 60) {
                    bar_1.setProgress(100);
                    bar_2.setProgress((int) theState.getPercent());
                    bar_3.setProgress(0);

                }
                if(theState.getPercent() >=60 && theState.getPercent() <= 99.99) {

                    bar_1.setProgress(100);
                    bar_2.setProgress(60);
                    bar_3.setProgress((int) (theState.getPercent() -60));
                }
            }
        }

        else if(theState.getCurrentMacro() == 996) {

            // Macro 996 reads theColdbrewRecipe, so a cold brew recipe must have been started
            // before such a broadcast arrives. Counts up to 8 show the percent in bar_1 only;
            // count 9 matches no branch and leaves the bars unchanged.
            if (theState.getMacroCount()  <= 8) {

                bar_1.setProgress((int) theState.getPercent());
                bar_2.setProgress(0);
                bar_3.setProgress(0);

            }

            else if(theState.getMacroCount() == 10 && last_macro_state != theState.getMacroCount())
            {


                // First pulse adds the prebrew share, each later pulse an equal part of the rest.
                // With water 1000, prebrew 20 and 4 pulses, pulse 1 gives 200, and each of pulses
                // 2 to 5 adds 1000*80/100/4 = 200, so the total reaches 1000 after 5 pulses.
                sb_pulsecount++;
                int temppulse = 0;
               if(sb_pulsecount == 1)
               {
                   sb_wateramount = (theColdbrewRecipe.getWaterAmount() * theColdbrewRecipe.getPreBrewPercent()) / 100;

               }
               else
               {

                   // All integer arithmetic, so each step truncates, and the recipe's pulse count
                   // must be nonzero because integer division by zero throws ArithmeticException.
                   temppulse = ((((theColdbrewRecipe.getWaterAmount()) *
                           (100 - theColdbrewRecipe.getPreBrewPercent())) / 100) / theColdbrewRecipe.getBrewPulses());
                   sb_wateramount+=temppulse;
               }


                bar_1.setProgress(100);
                // Maps the water total onto 0 to 60. In the example above, 200 gives 12 and 1000
                // gives 60.
                bar_2.setProgress((60 * sb_wateramount)/theColdbrewRecipe.getWaterAmount());
                bar_3.setProgress(0);
            }
            else if(theState.getMacroCount() == 11)
            {
                bar_1.setProgress(100);
                bar_2.setProgress(bar_2.getMax());
                // bar_3 counts up from 0 to 40 as the time left falls. With 30 s left of a 120 s
                // after-drip time it shows 40 - 1200/120 = 30. The after-drip time must be nonzero
                // here.
                bar_3.setProgress(40 - ((40 * theState.getTimeLeft()) / theColdbrewRecipe.getAfterDripTime()));
            }
        }

        else if(theState.getCurrentMacro() == 997) {

            // Macro 997 follows the same scheme as 996 but reads theSingleRecipe, so a single
            // recipe must have been started first.
            if (theState.getMacroCount() <= 8) {

                bar_1.setProgress((int) theState.getPercent());
                bar_2.setProgress(0);
                bar_3.setProgress(0);

            } else if (theState.getMacroCount() == 10 && last_macro_state != theState.getMacroCount()) {


                sb_pulsecount++;
                int temppulse = 0;
                if(sb_pulsecount == 1)
                {
                    // The int cast binds to the water amount alone, so it is truncated before the
                    // multiplication and the rest is integer arithmetic.
                    sb_wateramount = (int) theSingleRecipe.getWaterAmount() * theSingleRecipe.getPreBrewPercent() / 100;

                }
                else
                {

                    // The share left after prebrew is divided by 100F as a float, truncated to
                    // int, then divided by the pulse count in integer arithmetic.
                    temppulse = (int)((theSingleRecipe.getWaterAmount() *
                            (100 - theSingleRecipe.getPreBrewPercent())) / 100F) / theSingleRecipe.getBrewPulses();
                    sb_wateramount+=temppulse;
                }


                bar_1.setProgress(100);
                bar_2.setProgress((int)((60 * sb_wateramount)/theSingleRecipe.getWaterAmount()));
                bar_3.setProgress(0);

            } else if (theState.getMacroCount() == 11) {
                bar_1.setProgress(100);
                bar_2.setProgress(bar_2.getMax());
                bar_3.setProgress(40 - ((40 * theState.getTimeLeft()) / theSingleRecipe.getAfterDripTime()));
            }
        }

        // Stored on every call so that the next broadcast can tell whether the count has just
        // changed.
        last_macro_state = theState.getMacroCount();
    }

    /**
     * Resets the pulse tally so that the water total of a new brew starts from zero. It starts
     * listening before any view is filled. The layout branch is chosen by reference equality, so
     * the matching typed field must already point at this same object; the caller sets it before
     * calling.
     */
    private void startBrewingRecipe(final HipsterRecipe theRecipe) {
        this.theRecipe = theRecipe;
        sb_pulsecount = 0;
        sb_wateramount = 0;
        fragmentLivedata.startListenToBroadcasts();




        currentRecipeNumber.setText(String.valueOf(theRecipe.getRecipeNumber()));
        txtRecipeNameInput.setText(theRecipe.getRecipeName());
        recipe_type.setText(theRecipe.getRecipeType_string());

        // Batch shows all three phase temperatures and the extraction temperature and hides pulse
        // time and hatflow. It is the only kind here that shows all three phase labels.
        if(theRecipe == theBatchRecipe) {
            txtPrebrewTemperatureInput.setVisibility(View.VISIBLE);
            lblTempPhase1.setVisibility(View.VISIBLE);
            extractionTempSection.setVisibility(View.VISIBLE);
            IDLinearLayoutPhase3.setVisibility(View.VISIBLE);

            extractionTimeSection.setVisibility(View.GONE);
            extractionHatflowSection.setVisibility(View.GONE);


            txtPrebrewTemperatureInput.setText(String.valueOf(theBatchRecipe.getTemp0() + "°"));

            lblprebrew_n_volume_0_15.setText(getResources().getString(R.string.prebrew_n_volume_0_15));
            txtPrebrewVolumeInput.setText(String.valueOf(theBatchRecipe.getPreBrewPercent() + "%"));
            PrebrewTimeInput.setText(String.format("%d", theBatchRecipe.getPreBrewDelay()));

            lblExtractionTemperatureInput.setVisibility(View.VISIBLE);
            txtExtractionTemperatureInput.setVisibility(View.VISIBLE);
            txtExtractionTemperatureInput.setText(String.valueOf(theBatchRecipe.getTemp1() + "°"));
            txtExtractionPulseInput.setText(String.valueOf(theBatchRecipe.getBrewPulses()));

            ExtractionPulseTimeInput.setVisibility(View.GONE);
            lblExtractionPulseTimeInput.setVisibility(View.GONE);
            txtExtractionHatflowInput.setVisibility(View.GONE);
            lblExtractionHatflow.setVisibility(View.GONE);
            lblTempPhase3.setVisibility(View.VISIBLE);
            txtTempPhase3.setVisibility(View.VISIBLE);
            txtTempPhase3.setText(String.valueOf(theBatchRecipe.getTemp2() + "°"));
            txtBrewRatioVal.setText(String.valueOf(theBatchRecipe.getCoffeeWaterRatio()));
            txtWaterAmountValue.setText(String.valueOf(theBatchRecipe.getWaterAmount()));
            txtCoffeeVal.setText(String.format("%d", theBatchRecipe.getCoffeeAmount()));
            txtDripTimeVal.setText(String.format("%d", theBatchRecipe.getAfterDripTime()));

            fragmentLivedata.getView().setVisibility(View.VISIBLE);
            txtTimeLeftTimer.setVisibility(View.VISIBLE);
            txtFinishTimeLabel.setVisibility(View.VISIBLE);
            lblPh1.setVisibility(View.VISIBLE);
            lblPh2.setVisibility(View.VISIBLE);
            lblPh3.setVisibility(View.VISIBLE);

        }
        else if(theRecipe == theColdbrewRecipe) {
            // Cold brew hides every temperature field and shows the pulse time section and the
            // live data panel.
            extractionTempSection.setVisibility(View.GONE);
            IDLinearLayoutPhase3.setVisibility(View.GONE);
            extractionTimeSection.setVisibility(View.VISIBLE);
            extractionHatflowSection.setVisibility(View.GONE);

            txtTempPhase3.setVisibility(View.GONE);
            lblTempPhase3.setVisibility(View.GONE);

            txtPrebrewTemperatureInput.setVisibility(View.GONE);
            lblTempPhase1.setVisibility(View.GONE);

            txtExtractionTemperatureInput.setVisibility(View.GONE);
            lblExtractionTemperatureInput.setVisibility(View.GONE);


            lblExtractionPulseTimeInput.setVisibility(View.VISIBLE);
            ExtractionPulseTimeInput.setVisibility(View.VISIBLE);
            txtExtractionHatflowInput.setVisibility(View.GONE);
            lblExtractionHatflow.setVisibility(View.GONE);
            fragmentLivedata.getView().setVisibility(View.VISIBLE);
            txtTimeLeftTimer.setVisibility(View.VISIBLE);
            txtFinishTimeLabel.setVisibility(View.VISIBLE);
            lblPh1.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the space of the second and third phase labels in the layout, unlike
            // GONE.
            lblPh2.setVisibility(View.INVISIBLE);
            lblPh3.setVisibility(View.INVISIBLE);

            PrebrewTimeInput.setText(String.format("%d", theColdbrewRecipe.getPreBrewDelay()));
            lblprebrew_n_volume_0_15.setText("Prebrew volume");
            txtPrebrewVolumeInput.setText(String.valueOf(theColdbrewRecipe.getPreBrewPercent() + "%"));

            txtBrewRatioVal.setText(""+theColdbrewRecipe.getCoffeeWaterRatio());
            txtWaterAmountValue.setText(""+theColdbrewRecipe.getWaterAmount());
            txtCoffeeVal.setText(""+theColdbrewRecipe.getCoffeeAmount());




            ExtractionPulseTimeInput.setText(""+String.valueOf(theColdbrewRecipe.getBrewPulseDelay()));
            txtExtractionPulseInput.setText(""+String.valueOf(theColdbrewRecipe.getBrewPulses()));
            txtDripTimeVal.setText(""+theColdbrewRecipe.getAfterDripTime());
        }
        else if(theRecipe == theSingleRecipe)
        {
            // Single shows the prebrew temperature, pulse time and hatflow, and removes the live
            // data panel with GONE. gotState still gets broadcasts, because listening was started
            // above.
            txtPrebrewTemperatureInput.setVisibility(View.VISIBLE);
            lblTempPhase1.setVisibility(View.VISIBLE);

            extractionTempSection.setVisibility(View.GONE);
            IDLinearLayoutPhase3.setVisibility(View.GONE);
            extractionTimeSection.setVisibility(View.VISIBLE);
            extractionHatflowSection.setVisibility(View.VISIBLE);

            txtTempPhase3.setVisibility(View.GONE);
            lblTempPhase3.setVisibility(View.GONE);

            txtExtractionTemperatureInput.setVisibility(View.GONE);
            lblExtractionTemperatureInput.setVisibility(View.GONE);


            lblExtractionPulseTimeInput.setVisibility(View.VISIBLE);
            ExtractionPulseTimeInput.setVisibility(View.VISIBLE);
            txtExtractionHatflowInput.setVisibility(View.VISIBLE);
            lblExtractionHatflow.setVisibility(View.VISIBLE);
            fragmentLivedata.getView().setVisibility(View.GONE);
            txtTimeLeftTimer.setVisibility(View.VISIBLE);
            txtFinishTimeLabel.setVisibility(View.VISIBLE);
            lblPh1.setVisibility(View.VISIBLE);
            lblPh2.setVisibility(View.INVISIBLE);
            lblPh3.setVisibility(View.INVISIBLE);
            txtPrebrewTemperatureInput.setText(String.valueOf(theSingleRecipe.getTemp0() + "°"));
            PrebrewTimeInput.setText(String.format("%d", theSingleRecipe.getPreBrewDelay()));
            lblprebrew_n_volume_0_15.setText(getResources().getString(R.string.prebrew_n_volume_0_20));
            txtPrebrewVolumeInput.setText(String.valueOf(theSingleRecipe.getPreBrewPercent() + "%"));
            txtBrewRatioVal.setText(String.valueOf(theSingleRecipe.getCoffeeWaterRatio()));
            // The water amount is formatted with no decimals and the coffee amount with one.
            txtWaterAmountValue.setText(String.format("%.0f", theSingleRecipe.getWaterAmount()));
            txtCoffeeVal.setText(String.format("%.1f", theSingleRecipe.getCoffeeAmount()));
            txtExtractionHatflowInput.setText(String.valueOf(theSingleRecipe.getValveWaterFlow()));
            ExtractionPulseTimeInput.setText(String.valueOf(theSingleRecipe.getBrewPulseDelayMs()));
            txtExtractionPulseInput.setText(String.valueOf(theSingleRecipe.getBrewPulses()));
            txtDripTimeVal.setText(String.valueOf(theSingleRecipe.getAfterDripTime()));
        }

    }

    /**
     * For the standard kind only the recipe is recorded; the counters, listening and views are
     * left untouched.
     */
    private void startBrewingStandard(final Batch_Recipe theRecipe) {
        this.theRecipe = theRecipe;
    }

    /**
     * Listening starts before the switch, so it starts for any type code, including one that
     * matches no case. startBrewingRecipe then calls startListenToBroadcasts a second time for
     * types 2 to 4.
     */
    public void startBrewing(final HipsterRecipe theRunningRecipe) {

        fragmentLivedata.startListenToBroadcasts();

        // The recipe object is cast directly, so its runtime class must match the type code. A
        // mismatch throws ClassCastException. Types 2 to 4 store it in their typed field, which
        // startBrewingRecipe and the state updates read. Type 1 only records the recipe and fills
        // no views.
        switch (theRunningRecipe.getRecipeType()) {
            case HipsterRecipe.brew_type_standard:
                startBrewingStandard((Batch_Recipe) theRunningRecipe );
                break;
            case HipsterRecipe.brew_type_batch:
                theBatchRecipe = (Batch_Recipe) theRunningRecipe;
                startBrewingRecipe(theBatchRecipe);
                break;
            case HipsterRecipe.brew_type_single:
                theSingleRecipe = (Single_Recipe) theRunningRecipe;
                startBrewingRecipe(theSingleRecipe);
                break;
            case HipsterRecipe.brew_type_coldbrew:
                theColdbrewRecipe = (ColdBrew_Recipe)theRunningRecipe;
                startBrewingRecipe(theColdbrewRecipe);
                break;
        }
    }

    /**
     * Must be called while attached with a view, because getView and getActivity are used without
     * checks. The update is posted to the UI thread as a Runnable rather than run on the calling
     * thread.
     */
    public void gotStateBroadcast(final IStateBroadcast theState)
    {
        RelativeLayout layout = getView().findViewById(R.id.loRecipeBrewing);
       getActivity().runOnUiThread(new InternalGUIUpdateThread(theState, layout, this));
    }

    private void UpdateBrewStatus(
        final int timeLeft,
        final float currentVol, final float percent,
        final int macro
        )
    {

    }

    /**
     * Passes the received state broadcast on to the brew status update
     * when run on the UI thread.
     */
    class InternalGUIUpdateThread implements Runnable {
        /**
         * Captures the broadcast and its context at posting time, so the Runnable can be run later
         * on the UI thread.
         */
        IStateBroadcast theState;
        RelativeLayout theLayOut;
        BrewingFragment theFragment;
        public InternalGUIUpdateThread(final IStateBroadcast theState, RelativeLayout theLayOut, BrewingFragment theFragment)
        {
            this.theState = theState;
            this.theLayOut = theLayOut;
            this.theFragment = theFragment;
        }
        @Override
        public void run() {
            // The broadcast's state value is passed in the macro parameter, after the time left,
            // volume and percent.
            BrewingFragment.this.UpdateBrewStatus(
                    theState.getTimeLeft(),
                theState.getCurrentVol(),
                theState.getPercent(),
                theState.getState()

            );
        }
    }
}
