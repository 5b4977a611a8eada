package com.valdezo.common.hipster;

/**
 * Read-only view of a recipe. HipsterRecipe adds the setters and clone.
 */
public interface IRecipe {
	
	String getRecipeLine();
	int getRecipeNumber();
	String getRecipeName();
	int getRecipeType(); // return constant based on type
	String toString();
	
	String getDataLine();

	boolean validate(); // check recipe setting, if not valid return false
}
