/*
 * Builds a settings menu in an expandable list and turns taps on its positions into actions.
 * loadData fills listArray, which is the adapter's backing list, through addProduct, and group
 * order follows first insertion. The click listeners act by group and child index, so their
 * numbers depend on that order. Children of group 0 send macro commands through the shared
 * SocketClient or start a barcode scan, and children of group 1 download an app update in an
 * UpdateApp task. Groups 2 to 4 act on the group click itself, and the expand listener keeps only
 * one group open through prev.
 */
package com.valdezo.common.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.valdezo.common.eth.pcb.UpdateApp;
import com.valdezo.common.eth.pcb.ip.ExecuteMacroCommand;
import com.valdezo.common.eth.pcb.ip.SocketClient;
import com.valdezo.hipster.R;
import com.valdezo.hipster.reciperunner.ChildInfo;
import com.valdezo.hipster.reciperunner.CustomAdapter;
import com.valdezo.hipster.reciperunner.GroupInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SettingsFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    /**
     * Looked up by id in the child fragment manager; it is null if no such fragment is found.
     */
    BrewGraphFragment brewGraphFragment;

    private CustomAdapter listAdapter;
    private ExpandableListView simpleExpandableListView;
    /**
     * Maps a group name to its GroupInfo so addProduct reuses existing groups; listArray holds the
     * same objects in display order.
     */
    private LinkedHashMap<String, GroupInfo> subjects = new LinkedHashMap<String, GroupInfo>();
    private ArrayList<GroupInfo> listArray = new ArrayList<GroupInfo>();
    /**
     * Index of the last expanded group, or -1 before any expansion.
     */
    private int prev = -1;

    /**
     * Keeps the latest update task so a tap while it is still running starts nothing new.
     */
    UpdateApp atualizaApp=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    public void collapse(){
        collapseAll();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        brewGraphFragment= (BrewGraphFragment)getChildFragmentManager().findFragmentById(R.id.fragmentBrewGraph);

        simpleExpandableListView = view.findViewById(R.id.simpleExpandableListView);
        // The adapter is given listArray itself, so loadData fills it in place and
        // notifyDataSetChanged shows the result.
        listAdapter = new CustomAdapter(getActivity(), listArray);
        simpleExpandableListView.setAdapter(listAdapter);

        loadData();
        listAdapter.notifyDataSetChanged();


        simpleExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                                int childPosition, long id) {

                        ChildInfo childTemp = listArray.get(groupPosition).getProductList().get(childPosition);

                        // Child indexes follow the order loadData adds them to "Special routines":
                        // 0 Run cold, 1 Calibrate 1, 2 Calibrate 2, 3 Barcode scanner. Returning
                        // true marks the click as handled.
                        if (groupPosition == 0 ) {
                            if (childPosition == 0) {
                                SocketClient.getInstance().executeCommand(new ExecuteMacroCommand("3"));
                                return true;
                            } else if (childPosition == 1) {
                                SocketClient.getInstance().executeCommand(new ExecuteMacroCommand("1"));
                                return true;
                            } else if (childPosition == 2) {
                                SocketClient.getInstance().executeCommand(new ExecuteMacroCommand("2"));
                                return true;
                            } else if (childPosition == 3) {
                                // The scan is started from the activity, so IntentIntegrator
                                // delivers its result to the activity rather than to this
                                // fragment.
                                final Activity activity = getActivity();
                                IntentIntegrator integrator = new IntentIntegrator(activity);
                                integrator.initiateScan();
                                return true;
                            } else if (childPosition == 4) {
                                SocketClient.getInstance().executeCommand(new ExecuteMacroCommand("7"));
                                return true;
                            } else if (childPosition == 5) {
                                SocketClient.getInstance().executeCommand(new ExecuteMacroCommand("8"));
                                return true;
                            }
                            return true;
                        } else   if (groupPosition == 1) {
                            if (childPosition == 0) {
                                // A new download starts only if none has been started or the last
                                // one has finished. Example: a second tap while the task is
                                // RUNNING skips this block and falls through to return false.
                                if (atualizaApp==null || atualizaApp.getStatus()==AsyncTask.Status.FINISHED) {
                                    atualizaApp = new UpdateApp();
                                    // The application context is used because the task may outlive
                                    // this activity.
                                    atualizaApp.setContext(getActivity().getApplicationContext());
                                    atualizaApp.execute("https://updates.example:5002/HipsterRunner70_release.apk");
                                    Toast.makeText(getView().getContext(), "Update page is loading. Please wait", Toast.LENGTH_LONG).show();
                                    return true;
                                }
                            } else if (childPosition == 1) {
                                if (atualizaApp==null || atualizaApp.getStatus()==AsyncTask.Status.FINISHED) {
                                    atualizaApp = new UpdateApp();
                                    atualizaApp.setContext(getActivity().getApplicationContext());
                                    atualizaApp.execute("https://updates.example:5002/HipsterRunner70_test.apk");
                                    Toast.makeText(getView().getContext(), "Update page is loading. Please wait", Toast.LENGTH_LONG).show();
                                    return true;
                                }
                            }
                            else if (childPosition == 2) {
                                if (atualizaApp==null || atualizaApp.getStatus()==AsyncTask.Status.FINISHED) {
                                    atualizaApp = new UpdateApp();
                                    atualizaApp.setContext(getActivity().getApplicationContext());
                                    atualizaApp.execute("https://updates.example:5002/HipsterRunner70_dev.apk");
                                    Toast.makeText(getView().getContext(), "Update page is loading. Please wait", Toast.LENGTH_LONG).show();
                                    return true;
                                }
                            }
                        }
                        // Returning false leaves the click to the list's default handling.
                        return false;
                    }
                });

        simpleExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Groups 2 to 4 have no children; returning true stops the list from trying to
                // expand them.
                if (groupPosition == 2) {  // 2  -- preheat
                    mListener.startPreHeat();
                    return true;
                } else if (groupPosition == 3) {  // 3  -- review brew graph
                    mListener.onBrewGraphClicked(v);
                    return true;
                } else if (groupPosition == 4) {  // 4  -- close app
                    // Finishes the activity's task first, then ends the whole process with status
                    // 1.
                    getActivity().finishAndRemoveTask();
                    System.exit(1);
                    return true;
                }
                return false;
            }
        });

        // Listview Group expanded listener
        simpleExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Opening a different group closes the previous one, and reopening the same group
                // leaves it open. Example: with prev 0, expanding group 1 collapses group 0 and
                // sets prev to 1.
                if (prev != -1 && prev != groupPosition)
                    simpleExpandableListView.collapseGroup(prev);
                prev = groupPosition;
            }
        });

    }

    private void expandAll() {
        int count= listAdapter.getGroupCount();
        for (int i= 0; i<count; i++){
            simpleExpandableListView.expandGroup(i);
        }
    }

    /**
     * Collapses every index from 0 to getGroupCount() - 1; collapsing a group that is already
     * closed has no effect.
     */
    private void collapseAll() {
        int count= listAdapter.getGroupCount();
        for (int i= 0; i<count; i++){
            simpleExpandableListView.collapseGroup(i);
        }
    }

    private void loadData(){
        // A new view builds the menu again, so the entries of the last one go first.
        subjects.clear();
        listArray.clear();

        //Get the current version from the manifest file
        PackageInfo pInfo;
        try {
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            pInfo = null;
        }
        // The version name decides which update entries appear, and the checks are case-sensitive.
        // A name containing "DEV" gets all three entries, one containing only "TEST" gets two, and
        // any other name gets just "Update app".
        String currentVersion = pInfo.versionName;

        addProduct("Special routines"     ,"Run cold") ;
        addProduct("Special routines"     ,"Calibrate 1") ;
        addProduct("Special routines"     ,"Calibrate 2") ;
        addProduct("Special routines"     ,"Barcode scanner") ;
        addProduct("System update"    ,"Update app") ;
        if ( currentVersion.contains("TEST") || currentVersion.contains("DEV") )
            addProduct("System update"    ,"Update app (Release Candidate)") ;
        if ( currentVersion.contains("DEV") )
            addProduct("System update"    ,"Update app (Developement)") ;

        // These childless groups come after the first two, so they sit at positions 2, 3 and 4,
        // which onGroupClick checks.
        addProduct("Preheat");
        addProduct("Review brew graph");
        addProduct("Close app");

    }

    // here we maintain our products in various departments
    private int addProduct(String department){

        //check the hash map if the group already exists
        GroupInfo headerInfo = subjects.get(department);
        //add the group if doesn't exists
        if(headerInfo == null){
            headerInfo = new GroupInfo();
            headerInfo.setName(department);
            subjects.put(department, headerInfo);
            listArray.add(headerInfo);
        }

        return  listArray.indexOf(headerInfo);
    }

    // here we maintain our products in various departments
    private int addProduct(String department, String product){

        //check the hash map if the group already exists
        GroupInfo headerInfo = subjects.get(department);
        //add the group if doesn't exists
        if(headerInfo == null){
            headerInfo = new GroupInfo();
            headerInfo.setName(department);
            subjects.put(department, headerInfo);
            listArray.add(headerInfo);
        }

        //get the children for the group
        ArrayList<ChildInfo> productList = headerInfo.getProductList();
        //size of the children list
        int listSize = productList.size();

        //create a new child and add that to the group
        ChildInfo detailInfo = new ChildInfo();
        detailInfo.setName(product);
        productList.add(detailInfo);
        headerInfo.setProductList(productList);
        return  listArray.indexOf(headerInfo);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Callbacks the host supplies; a tap on group 2 calls startPreHeat and a tap on group 3 calls
     * onBrewGraphClicked.
     */
    public interface OnFragmentInteractionListener {
        void startPreHeat();

        void onBrewGraphClicked(View v);

        void onSettingsClicked(View v);

    }
}
