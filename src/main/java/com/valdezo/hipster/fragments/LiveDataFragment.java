/*
 * Mirrors live machine data on screen: temperature, water volume and brew phase fields come from
 * UDP state broadcasts, and four output toggle buttons come from changes in the shared machine
 * object store. Listening to the store follows the view lifetime, registered in onViewCreated and
 * removed in onDestroyView under the key "LiveDataFragment". Listening to broadcasts is switched
 * on and off by the caller through startListenToBroadcasts and stopListenToBroadcasts. Each
 * callback posts its work as a Runnable through runOnUiThread, so views are touched only on the UI
 * thread, and each shown broadcast is then passed to an optional listener.
 */
package com.valdezo.hipster.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.valdezo.common.eth.pcb.udp.IMachineObjectListner;
import com.valdezo.common.eth.pcb.udp.IStateBroadcast;
import com.valdezo.common.eth.pcb.udp.IStateBroadcastListner;
import com.valdezo.common.eth.pcb.udp.MachineObject;
import com.valdezo.common.eth.pcb.udp.UDPClient;
import com.valdezo.hipster.R;

public class LiveDataFragment extends Fragment implements IStateBroadcastListner, IMachineObjectListner {
	/**
	 * Last instance created by newInstance.
	 */
	static    LiveDataFragment fragment;
	/**
	 * Optional; while it is null, shown broadcasts are not passed on.
	 */
	OnLiveDataFragmentInteractionListener  theListener = null;

	public static LiveDataFragment newInstance() {
		fragment = new LiveDataFragment();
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
		return inflater.inflate(R.layout.fragment_live_data, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The key must match the one used in onDestroyView, or the removal will not find this
		// registration.
		MachineObject.getInstance().addListner("LiveDataFragment",this);
	}

	@Override
	public void onDestroyView() {
		// The store is a singleton, so the registration made with the view ends with it.
		MachineObject.getInstance().removeListner("LiveDataFragment");
		super.onDestroyView();
	}

	public void startListenToBroadcasts() {
		// The owner must pair start and stop, and stop before the view is destroyed, because
		// gotStateBroadcast calls getView() and getActivity().
		UDPClient.getInstance().registerStateBroadcastListner(LiveDataFragment.this);
	}

	public void stopListenToBroadcasts() {
        UDPClient.getInstance().unregisterStateBroadcastListner(LiveDataFragment.this);
	}

	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	public interface OnLiveDataFragmentInteractionListener {
		void gotState(IStateBroadcast theState);
	}

	public void setLiveDataFragmentInteractionListener(OnLiveDataFragmentInteractionListener aListener) {
		theListener = aListener;
	}

	/**
	 * Applies one store change to an output toggle button; it runs on the UI thread.
	 */
	class MachineStatusUpdater implements Runnable {
		int theState;
		int theObject;
		public MachineStatusUpdater(int theObject,int theState) {
			this.theState = theState;
			this.theObject = theObject;
		}
		public void run() {
			// Only objects 11 to 14 map to a button. For example, object 12 with state 3 checks
			// tbOut2Val, and state 0 unchecks it. Other numbers below 19 are printed, and 19 or
			// above are ignored.
			if (theObject < 19) {
				ToggleButton tb = null;
				switch (theObject) {
					case 11:
						tb = getView().findViewById(R.id.tbOut1Val);
						tb.setChecked(theState > 0);
						break;
					case 12:
						tb = getView().findViewById(R.id.tbOut2Val);
						tb.setChecked(theState > 0);
						break;
					case 13:
						tb = getView().findViewById(R.id.tbOut3Val);
						tb.setChecked(theState > 0);
						break;
					case 14:
						tb = getView().findViewById(R.id.tbOut4Val);
						tb.setChecked(theState > 0);
						break;

				}
				if (tb != null) {
					tb.invalidate();
					// After invalidate, hiding and showing the button again makes it be laid out
					// and drawn anew.
					tb.setVisibility(View.GONE);
					tb.setVisibility(View.VISIBLE);
				} else {
					System.out.println(theObject);
				}
			}
		}
	}


	/**
	 * Writes one broadcast into the edit fields on the UI thread, then hands it to theListener.
	 */
	class InternalGUIUpdateThread implements Runnable {
		IStateBroadcast theState;
		RelativeLayout theLayOut;

		public InternalGUIUpdateThread(IStateBroadcast theState, RelativeLayout theLayOut) {
			this.theState = theState;
			this.theLayOut = theLayOut;
		}
		public void run(){
			String theText;
			theText = theState.getIP();
			theText = theText + " " + theState.getMACinStringFormat("");
			theText = theState.stateToString();
			theText = theText + " " + theState.getActTemp0();
			theText = theText + " " + theState.getActTemp1();
			theText = theText + " " + theState.getActTemp2();
			theText = theText + " " + theState.getActTemp3();
			theText = theText + " " + theState.getTimeLeft();
			theText = theText + " " + theState.getPercent();
			// The volume is shown cut to a whole number with intValue, so 12.8 shows as 12.
			Float currwater = theState.getCurrentVol();
			theState.getMacroCount();

			// Any exception while finding or filling the fields, such as a missing view, is
			// swallowed, so the listener below is still called.
			try {
				EditText txtEditField = getView().findViewById(R.id.txtTemp0Val);
				txtEditField.setText(theState.getActTemp0() + "");
				txtEditField.invalidate();

				txtEditField = getView().findViewById(R.id.txtTemp1Val);
				txtEditField.setText(theState.getActTemp1() + "");
				txtEditField.invalidate();

				txtEditField = getView().findViewById(R.id.txtTemp2Val);
				txtEditField.setText(theState.getActTemp2() + "");
				txtEditField.invalidate();

				txtEditField = getView().findViewById(R.id.txtTemp3Val);
				txtEditField.setText(theState.getActTemp3() + "");
				txtEditField.invalidate();

				txtEditField = getView().findViewById(R.id.txtCurrWaterVal);
				txtEditField.setText(currwater.intValue() + "");
				txtEditField.invalidate();

				txtEditField = getView().findViewById(R.id.txtBrewPhaseVal);
				// The brew phase field shows the macro count.
				txtEditField.setText(theState.getMacroCount() + "");
				txtEditField.invalidate();

			}catch (Exception ex) {
			}




			// Runs whether or not the fields were filled.
			if (theListener!= null) theListener.gotState(theState);
		}
	}
	/**
	 *
	 * @param theState gets called if a state broadcast event UDPClient is listened to
	 */
	public void gotStateBroadcast(IStateBroadcast theState) {
		// try to get the fragments layout and set Text

		RelativeLayout theLayOut = getView().findViewById(R.id.framgentLayout);
		// The layout is looked up here, before posting, so getView() and getActivity() must both
		// be non-null when a broadcast arrives.
		getActivity().runOnUiThread(new InternalGUIUpdateThread(theState,theLayOut));
	}

	@Override
	/**
	 * Gets called if a machine object is changed in the machine object store
	 */
	public void gotMachineObjectChange(int theObject,int theState,int theStateSize) {
		// theStateSize is not passed on; only the object number and the state reach the updater.
		getActivity().runOnUiThread(new MachineStatusUpdater(theObject,theState));
	}
}
