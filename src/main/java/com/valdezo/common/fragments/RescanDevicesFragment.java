/*
 * Lists the network devices a scan finds and passes a tapped one to the hosting activity, which
 * must implement OnFragmentInteractionListener. The rescan button clears the shared PcbList and
 * starts a scan for tube boards. It then shows a placeholder list and, 1500 ms later on a handler,
 * fills the list view from PcbList and enables the button again. The host is told when a scan
 * starts and ends, when back is pressed and which device was clicked. Each list row is a map:
 * "col_1" holds the shown text, and "pcb" holds the device or null for placeholder rows.
 */
package com.valdezo.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valdezo.common.eth.pcb.Pcb;
import com.valdezo.common.eth.pcb.PcbList;
import com.valdezo.hipster.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RescanDevicesFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private OnFragmentInteractionListener mListener;
    private ListView mList;
    private Button btnRescan;
    private Button btnBack;
    private ArrayAdapter<String> deviceListAdapter;
    List<Pcb> pcbList = new ArrayList<>();
    /**
     * Runs the delayed end of a scan; onDetach drops any callback still pending.
     */
    private Handler mScanningHandler = new Handler();
    /**
     * Created once when the class loads; newInstance hands out this same object.
     */
    static RescanDevicesFragment fragment = new RescanDevicesFragment();
    public RescanDevicesFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored, so every call returns the one shared instance from the static
     * field.
     */
    public static RescanDevicesFragment newInstance(String param1, String param2) {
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
        return inflater.inflate(R.layout.fragment_device_scanner, container, false);
    }

    /**
     * List taps go to onItemClick and both buttons go to onClick, which tells them apart by view
     * id.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mList = view.findViewById(R.id.rescanDevices_deviceList);
        mList.setOnItemClickListener(this);
        RelativeLayout v = view.findViewById(R.id.rescanDevices_deviceListlayout);
        v.requestLayout();

        btnRescan = view.findViewById(R.id.rescanDevices_buttonRescan);
        btnRescan.setOnClickListener(this);
        btnBack=view.findViewById(R.id.rescanDevices_buttonBack);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is the listener, so attaching to any other context fails at once.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A scan's delayed end needs the listener and the context, so it goes with them.
        mScanningHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }

    /**
     * The boolean from onDeviceClicked is not read by onItemClick.
     */
    public interface OnFragmentInteractionListener {
        void back_pressed();
        void startScanningDevices();
        void endScanningDevices();
        boolean onDeviceClicked(Pcb device);
    }

    @Override
    public void onItemClick(AdapterView parent, View selectedView, int pos, long id) {
        // Every row comes from makeListMap or fillScanningList, so each item is a HashMap with a
        // "pcb" key.
        HashMap<String, Object> item = (HashMap)parent.getItemAtPosition(pos);
        Pcb device = (Pcb)item.get("pcb");

        // Placeholder rows hold a null device, so tapping them does nothing.
        if(device!= null) {
            System.out.println(device.toString());
            mListener.onDeviceClicked(device);
        };
    }

    /**
     * The adapter maps "col_1" onto the DeviceName text view; "pcb" keeps the device so
     * onItemClick can return it.
     */
    HashMap<String, Object> makeListMap(Pcb device){
        HashMap<String, Object> listMap = new HashMap<>();
        listMap.put("col_1", device.toString());
        listMap.put("pcb",device);
        return listMap;
    }

    /**
     * The button is disabled before the scan so a second tap cannot start another one, and the
     * list is cleared first so the results hold only this scan.
     */
    public void rescanDevices(View v) {

        mListener.startScanningDevices();
        this.btnRescan.setEnabled(false);
        PcbList.getInstance().clearAll();

        PcbList.getInstance().scanNetwork(PcbList.scan_type_TubePcb);
        fillScanningList();

        // Reads PcbList once, 1500 ms after the scan starts; a device that answers later appears
        // only after the next rescan.
        mScanningHandler.postDelayed( new Runnable() {
            public void run() {
                btnRescan.setEnabled(true);
                setPcbList(PcbList.getInstance().getAllDevices());
                mListener.endScanningDevices();
            }
        }, 1500);

    }

    /**
     * Shows an empty row above a "Scanning network" row; both carry a null device, so they cannot
     * be clicked through.
     */
    void fillScanningList() {
        List<HashMap<String, Object>> list = new ArrayList<>();

        HashMap<String, Object> listMap = new HashMap<>();
        listMap.put("col_1", "");
        listMap.put("pcb",null);
        list.add(listMap);

        listMap = new HashMap<>();
        listMap.put("col_1", "Scanning network");
        listMap.put("pcb",null);
        list.add(listMap);

        SimpleAdapter adapter = new SimpleAdapter(getContext(), list, R.layout.devicelistitem,
                new String[]{"col_1"},
                new int[]{R.id.DeviceName});
        mList.setAdapter(adapter);
    }

    /**
     * Builds one row per map entry, in the key set's iteration order, which HashMap leaves
     * unspecified; an empty map gives an empty list.
     */
    public void setPcbList(HashMap<String, Pcb> pcbList) {
        // Listview to show devices
        List<HashMap<String, Object>> list = new ArrayList<>();

        String col_names[] = new String[1];
        col_names[0] = "col_1";

        int col_field_ids[] = new int[1];
        col_field_ids[0] =  R.id.DeviceName;

        Set<String> deviceKeys = pcbList.keySet();
        Iterator<String> keySetIterator = deviceKeys.iterator();

        Log.i("3TEMP MainActivity","Seen devices");
        list.clear();

        String key;
        while(keySetIterator.hasNext()){
            key = keySetIterator.next();
            Pcb device = pcbList.get(key);
            HashMap<String, Object> listMap = makeListMap(device);
            list.add(listMap);
        }

        SimpleAdapter adapter = new SimpleAdapter(getContext(), list,R.layout.devicelistitem, col_names,col_field_ids);
        mList.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        // An exception from either action becomes a short toast showing its message instead of
        // propagating.
        try {
            switch(v.getId()) {
                case R.id.rescanDevices_buttonRescan:
                    rescanDevices(v);
                    break;
                case R.id.rescanDevices_buttonBack:
                    mListener.back_pressed();
                    break;
            }

        } catch (Exception e){
            Toast.makeText(this.getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
}
