/*
 * Sends the recipe's own line as the command, adding only a trailing newline.
 */
package com.valdezo.common.hipster.tcp;

import com.valdezo.common.eth.pcb.ip.ICommand;
import com.valdezo.common.hipster.IRecipe;

public class RunRecipeCommand implements ICommand {

    IRecipe theRecipe;

    /**
     * This constructor is package-private.
     */
    RunRecipeCommand(IRecipe theRecipe){
        this.theRecipe = theRecipe;
    }
    @Override
    public String getCommand() {
        return theRecipe.getRecipeLine() + "\n";
    }
}
