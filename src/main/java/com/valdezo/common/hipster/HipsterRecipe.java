/*
 * A shared base for recipes that holds brew-type codes, recipe-name limits, a water pulse limit
 * and the active flag. Subclasses supply the type, number, name, lines, command and validation.
 * getRecipeType_string turns the subclass's type code into a display label.
 */
package com.valdezo.common.hipster;

import com.valdezo.common.eth.pcb.ip.ICommand;

public abstract class HipsterRecipe implements IRecipe,ICommand
{

	public static final int brew_type_free=0;
	public static final int brew_type_standard=1;
	public static final int brew_type_batch=2;
	public static final int brew_type_single=3;
	public static final int brew_type_coldbrew=4;

	/**
	 * getRecipeType_string has no case for this code, so it is labelled "Invalid type".
	 */
	public static final int brew_type_add=999;
	

	public static final int maxRecipeNameLength=18;
	public static final int minRecipeNameLength=1;
	/**
	 * Allows 1 to 18 letters, digits, spaces and the characters _+-/%(),. which matches the min
	 * and max length constants.
	 */
	public static final String regexpRecipeName="[A-Za-z0-9\\_\\+\\-/% (),\\.]{1,18}";

	public static final int maxWaterPulseVolume=500;
	
	private boolean itsActiveFlag;

	public boolean isActive()
	{
		return itsActiveFlag;
	}

	public void setActive(boolean itsActiveFlag)
	{
		this.itsActiveFlag = itsActiveFlag;
	}

	public String getRecipeType_string()
	{

		if (getRecipeType()==brew_type_standard) return "Standard";
		// A free slot gets an empty label, not text.
		if (getRecipeType()==brew_type_free) return "";
		if (getRecipeType()==brew_type_single) return "Single";
		if (getRecipeType()==brew_type_batch) return "Batch";
		if (getRecipeType()==brew_type_coldbrew) return "Cold Brew";
		// Any code outside 0 to 4 ends here.
		return "Invalid type";
	}

	public abstract String getRecipeLine();

	public abstract HipsterRecipe clone(String aRecipeLine);

	public abstract String getCommand();

	
	// Setters & Getters
	
	public abstract int getRecipeType();
	
	public abstract void setRecipeNumber(int aNumber);
	public abstract int getRecipeNumber();
	
	public abstract String getRecipeName();
	
	public abstract boolean validate(); // check setting, if not valid return false
	
	
	public abstract String toString();
	
	public abstract String getCoffeAmount_string();
	
	public abstract String getDataLine();

}
