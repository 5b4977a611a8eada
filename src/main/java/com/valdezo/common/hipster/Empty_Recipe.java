/*
 * A placeholder recipe slot that is always active, has type brew_type_free, is named "Free" and
 * always validates. Its clone, command, data line and recipe line are all null. Only its slot
 * number changes, through either constructor or setRecipeNumber.
 */
package com.valdezo.common.hipster;

public class Empty_Recipe extends HipsterRecipe {
	
	private int itsID;

	public Empty_Recipe() {
		setActive(true);
		// With no argument, the slot number starts at 0.
		this.itsID = 0;
	}
	
	public Empty_Recipe(int id) {
		setActive(true);
		this.itsID = id;
	}
	
	@Override
	public void setRecipeNumber(int id) {
		this.itsID = id;
	}

	@Override
	public int getRecipeNumber() {
		return this.itsID;
	}

	@Override
	public String getCoffeAmount_string() {
		return "Empty recipe";
	}

	@Override
	public String getRecipeName() {
		return "Free";
	}

	@Override
	public String toString() {
		return getRecipeName();
	}

	@Override
	public HipsterRecipe clone(String recipeLine) {
		return null;
	}

	@Override
	public String getCommand() {
		return null;
	}

	@Override
	public String getDataLine() {
		return null;
	}

	@Override
	public String getRecipeLine() {
		return null;
	}

	@Override
	public int getRecipeType() {
		return brew_type_free;
	}

	@Override
	public boolean validate() {
		return true;
	}

}
