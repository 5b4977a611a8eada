/*
 * Builds the newline-terminated text command that asks for a recipe to be dropped, identified by
 * that recipe's number.
 */
package com.valdezo.common.hipster.tcp;

import com.valdezo.common.eth.pcb.ip.ICommand;
import com.valdezo.common.hipster.HipsterRecipe;

public class DropRecipeCommand implements ICommand {

    HipsterRecipe theRecipe;
    public DropRecipeCommand(HipsterRecipe theRecipe) {
        this.theRecipe = theRecipe;
    }
        @Override
    public String getCommand() {
        return "drop_recipe " + theRecipe.getRecipeNumber() + "\n";
    }
}
