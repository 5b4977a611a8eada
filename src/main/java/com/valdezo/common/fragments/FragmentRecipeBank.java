/*
 * Recipe bank panel with a spinner and two buttons. newInstance packs user and password into the
 * fragment arguments. onViewCreated wires both buttons to onClick. On OK, onClick asks a
 * RecipeBankHandler to load one of two recipe sets, chosen by spinner position; on either button
 * it hides the panel's view.
 */
package com.valdezo.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.valdezo.common.hipster.RecipeBankHandler;
import com.valdezo.hipster.R;

/**
 * Panel that loads recipes from the recipe bank: the spinner chooses the company's or the user's
 * recipes. It starts hidden; OK and Cancel hide it.
 */
public class FragmentRecipeBank extends Fragment implements View.OnClickListener {
    /**
     * Each fragment instance has one handler, created along with the fragment.
     */
    private RecipeBankHandler theRecipeBankHandler = new RecipeBankHandler();
    private Spinner spinner;

    public static FragmentRecipeBank newInstance(String user, String password) {
        FragmentRecipeBank fragment = new FragmentRecipeBank();
        Bundle args = new Bundle();
        args.putString("user", user);
        args.putString("password", password);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recipe_bank, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        spinner = view.findViewById(R.id.spinner);
        view.findViewById(R.id.btnRecipeBankOK).setOnClickListener(this);
        view.findViewById(R.id.btnRecipeBankCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRecipeBankOK) {
            // Position 0 picks the company set; any other position picks the user set.
            if (spinner.getSelectedItemPosition() == 0) {
                theRecipeBankHandler.loadCompanyRecipes();
            } else {
                theRecipeBankHandler.loadUserRecipes();
            }
        }
        // This runs for both buttons, so Cancel only hides the panel while OK loads and then
        // hides.
        getView().setVisibility(View.GONE);
    }
}
