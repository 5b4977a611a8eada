/*
 * An empty recipe bank item type, which RecipeBankHandler.saveRecipe takes as its argument.
 */
package com.valdezo.common.hipster;

public class RecipeBankItem {

}
