/*
 * Save-to-recipe-bank panel. onViewCreated wires OK and Cancel to onClick. On OK, onClick hands a
 * new RecipeBankItem to this fragment's RecipeBankHandler; for either button it then hides the
 * panel view.
 */
package com.valdezo.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valdezo.common.hipster.RecipeBankHandler;
import com.valdezo.common.hipster.RecipeBankItem;
import com.valdezo.hipster.R;

/**
 * Panel that saves to the recipe bank. It starts hidden; OK and Cancel hide it.
 */
public class FragmentSaveToRecipebank extends Fragment implements View.OnClickListener {
    private RecipeBankHandler theRecipeBankHandler = new RecipeBankHandler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_save_to_recipebank, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btnRecipeBankOK).setOnClickListener(this);
        view.findViewById(R.id.btnRecipeBankCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRecipeBankOK) {
            // The saved item is a freshly constructed RecipeBankItem, made here on each OK click.
            theRecipeBankHandler.saveRecipe(new RecipeBankItem());
        }
        // Reached for both buttons, so the panel closes whether or not a save was requested.
        getView().setVisibility(View.GONE);
    }
}
