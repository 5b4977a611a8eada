/*
 * Shows recipes in a list. Each row's map holds the recipe object under "recipeObject", next to
 * the columns that the base adapter binds. Each row is a ninth of the screen high and is dimmed
 * when its type text contains the disabled marker. Its edit button passes the row's recipe and
 * position to the listener given at construction.
 */
package com.valdezo.hipster;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.valdezo.common.hipster.HipsterRecipe;

import java.util.HashMap;
import java.util.List;

public class RecipeListAdapter extends SimpleAdapter{
	
	/**
	 * This is the same list handed to the base adapter, so the count and click lookups see its
	 * current contents.
	 */
	final List<HashMap<String,Object>> recipe_list;
    boolean activeItem = false;
    OnEditClickedListener theListener;

    public RecipeListAdapter(Context context, List<HashMap<String, Object>> data, int resource,
        String[] from, int[] to, OnEditClickedListener listener) {

        super(context, data, resource, from, to);
        recipe_list = data;
        this.theListener = listener;

    }

    @Override
    public int getCount() {
            return recipe_list.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent){
            View v = null;
            try {
            	v = super.getView(position, view, parent);
	            HipsterRecipe recipe = (HipsterRecipe) recipe_list.get(position).get("recipeObject");
	            // Integer division: a 1920-pixel-tall display gives rows 213 pixels high.
	            v.getLayoutParams().height = v.getContext().getResources().getDisplayMetrics().heightPixels/9;
	            v.setLayoutParams(v.getLayoutParams());
	
	            Button btn_Edit = v.findViewById(R.id.ButtonEditRecipe);

                // Enabled rows are reset to full opacity because recycled views keep the alpha of
                // the row they last showed.
                if((((String)((TextView)v.findViewById(R.id.RecipeType))
                        .getText())).contains("DISABLED / ")){
                    //disable the textviews
                    v.findViewById(R.id.RecipeNumber).setAlpha(Float.parseFloat("0.50"));
                    v.findViewById(R.id.RecipeName).setAlpha(Float.parseFloat("0.50"));
                    v.findViewById(R.id.RecipeType).setAlpha(Float.parseFloat("0.50"));
                    btn_Edit.setAlpha(Float.parseFloat("0.50"));
                } else {
                    //enable the textviews
                    v.findViewById(R.id.RecipeNumber).setAlpha(Float.parseFloat("1"));
                    v.findViewById(R.id.RecipeName).setAlpha(Float.parseFloat("1"));
                    v.findViewById(R.id.RecipeType).setAlpha(Float.parseFloat("1"));
                    btn_Edit.setAlpha(Float.parseFloat("1"));
                }


	            // A new listener is set on each bind, and it looks the row up again when clicked.
	            btn_Edit.setOnClickListener(new View.OnClickListener() {
		
	                    @Override
	                    public void onClick(View v) {
	                            try {
		                            HashMap<String, Object> row = recipe_list.get(position);
		                            theListener.onEditClicked((HipsterRecipe) row.get("recipeObject"),position);
	                            } catch (Exception e) {
	                            	e.printStackTrace();
	                            }
	                    }
	            });
	        } catch (Exception e){
                // If the base adapter throws, v is still null; a later failure returns a partly
                // styled row.
                System.out.println(position);
	            System.out.println(e);
            }
            return v;
    }

    /**
     * Receives the recipe and position of the row whose edit button was pressed.
     */
    public interface OnEditClickedListener {
        void onEditClicked(HipsterRecipe currentRecipe, int currentPosition);
    }
}
