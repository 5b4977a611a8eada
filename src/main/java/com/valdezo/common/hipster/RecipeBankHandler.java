package com.valdezo.common.hipster;

public class RecipeBankHandler {

	private String itsUsername = null;
	private String itsPassword = null;
	
	/**
	 * Package-private, so only classes in com.valdezo.common.hipster can set the user.
	 */
	void setUser(String aUsername, String aPassword){
		this.itsUsername = aUsername;
		this.itsPassword = aPassword;
	}
	
	public void loadCompanyRecipes(){
		
	}
	
	public void loadUserRecipes(){
	//  TODO
	}
	
	public void saveRecipe(RecipeBankItem recipe){
	//  TODO
	}
	
}
