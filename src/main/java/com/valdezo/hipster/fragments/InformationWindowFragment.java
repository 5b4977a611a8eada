/*
 * Shows up to five lines of message text with up to three optional buttons, and passes a button
 * press to the hosting activity as an integer ID chosen by the caller. Attaching fails unless the
 * hosting context implements the listener interface. Views are bound in onViewCreated, so the
 * setText and setTextButton methods work only after that. Every setText overload first hides all
 * buttons and resets their IDs to zero, so callers set the text first and then add buttons.
 * onClick maps the pressed view to its stored ID and hands that ID to the listener.
 */
package com.valdezo.hipster.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valdezo.hipster.R;

public class InformationWindowFragment extends Fragment implements View.OnClickListener {
    /**
     * Hosting activity, cast in onAttach; it receives button IDs from onClick.
     */
    private OnInformationWindowFragmentListener mListener;
    TextView lblRow1;
    TextView lblRow2;
    TextView lblRow3;
    TextView lblRow4;
    TextView lblRow5;
    TextView lblRow6;
    Button btnLeft;
    Button btnCenter;
    Button btnRight;

    /**
     * IDs passed to the listener when the matching button is clicked; hideButtons resets each one
     * to zero.
     */
    int the_btnLeftID;
    int the_btnRightID;
    int the_btnCenterID;

    /**
     * Holds the last instance made by newInstance; each call overwrites it.
     */
    static    InformationWindowFragment fragment;

    public static InformationWindowFragment newInstance() {
         fragment = new InformationWindowFragment();
        return fragment;
    }

    public InformationWindowFragment() {
        // Required empty public constructor
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException, so onClick can call mListener later without checking
        // it.
        if (context instanceof InformationWindowFragment.OnInformationWindowFragmentListener) {
            mListener = (InformationWindowFragment.OnInformationWindowFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_information_window, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binds the views that the setters write to; the setters must not run before this.
        lblRow1 = view.findViewById(R.id.lblRow1);
        lblRow2 = view.findViewById(R.id.lblRow2);
        lblRow3 = view.findViewById(R.id.lblRow3);
        lblRow4 = view.findViewById(R.id.lblRow4);
        lblRow5 = view.findViewById(R.id.lblRow5);
        btnLeft = view.findViewById(R.id.btnInfoLeft);
        btnCenter = view.findViewById(R.id.btnInfoCenter);

        btnRight = view.findViewById(R.id.btnInfoRight);
        // All three buttons share this fragment as their click listener, and onClick tells them
        // apart by view ID.
        btnLeft.setOnClickListener(this);
        btnCenter.setOnClickListener(this);
        btnRight.setOnClickListener(this);

    }

    /**
     * Single-line form: for example, setText("Done") after a five-line message leaves only "Done"
     * in row 1 and no buttons.
     */
    public void setText(String theNewText) {
        hideButtons();
        lblRow1.setText(theNewText);
        lblRow2.setText("");
        lblRow3.setText("");
        lblRow4.setText("");
        lblRow5.setText("");
    }


    public void setText(String firstLine,String secondLine) {
        hideButtons();
        lblRow1.setText(firstLine);
        lblRow2.setText(secondLine);
        lblRow3.setText("");
        lblRow4.setText("");
        lblRow5.setText("");
    }

    /**
     * Five-line form; pass an empty string to clear a row.
     */
    public void setText(String firstLine,String secondLine,String thirdLine, String fourthLine,String fifthLine) {
        hideButtons();
        lblRow1.setText(firstLine);
        lblRow2.setText(secondLine);
        lblRow3.setText(thirdLine);
        lblRow4.setText(fourthLine);
        lblRow5.setText(fifthLine);
    }

    /**
     * Shows the left button with this caption and stores buttonID for onClick; call it after
     * setText, which would hide the button again.
     */
    public void setTextButtonLeft(String theNewText,int buttonID,String linkedOnMacroValue) {
        the_btnLeftID = buttonID;
        btnLeft.setText(theNewText);
        btnLeft.setVisibility(View.VISIBLE);

    }

    public void setTextButtonCenter(String theNewText,int buttonID,String linkedOnMacroValue) {
        the_btnCenterID = buttonID;
        btnCenter.setText(theNewText);
        btnCenter.setVisibility(View.VISIBLE);

    }

    public void setTextButtonRight(String theNewText,int buttonID,String linkedOnMacroValue) {
        the_btnRightID = buttonID;
        btnRight.setText(theNewText);
        btnRight.setVisibility(View.VISIBLE);
    }

    /**
     * GONE is used rather than INVISIBLE, so hidden buttons take no layout space.
     */
    public void hideButtons() {
        the_btnLeftID = 0;
        btnLeft.setVisibility(View.GONE);
        the_btnCenterID = 0;
        btnCenter.setVisibility(View.GONE);
        the_btnRightID = 0;
        btnRight.setVisibility(View.GONE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }



    @Override
    public void onClick(View v) {
        // For example, after setTextButtonRight("OK", 7, ...), pressing the right button calls
        // infowindowButtonClicked(7); clicks from other view IDs send nothing.
        switch (v.getId()) {
            case R.id.btnInfoLeft:
                mListener.infowindowButtonClicked(the_btnLeftID);
                break;
            case R.id.btnInfoRight:
                mListener.infowindowButtonClicked(the_btnRightID);
                break;
            case R.id.btnInfoCenter:
                mListener.infowindowButtonClicked(the_btnCenterID);
                break;
        }
    }

    /**
     * Implemented by the hosting activity; buttonID is the value given to a setTextButton method.
     */
    public interface OnInformationWindowFragmentListener {
        void infowindowButtonClicked(int buttonID);
    }
}
