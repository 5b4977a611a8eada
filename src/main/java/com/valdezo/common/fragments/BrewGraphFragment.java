package com.valdezo.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valdezo.common.eth.pcb.udp.StatePacket;
import com.valdezo.common.hipster.HipsterRecipe;
import com.valdezo.hipster.R;

import java.util.List;

/**
 * Plots a brew with its recipe data. It starts hidden; a tap on the graph switches the admin
 * curves on and off, and Close hides it again.
 */
public class BrewGraphFragment extends Fragment implements View.OnClickListener {
    GraphView graphView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_brew_graph, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        graphView = view.findViewById(R.id.graph_view);
        graphView.setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
    }

    /**
     * Shows the graph of the given state list with the recipe's data.
     */
    public void setRecipe(HipsterRecipe recipe, List<StatePacket> data) {
        graphView.setRecipe(recipe, data);
        getView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.graph_view) {
            graphView.toggleMode();
        } else {
            getView().setVisibility(View.GONE);
        }
    }
}
