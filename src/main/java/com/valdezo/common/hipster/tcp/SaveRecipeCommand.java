/*
 * Builds the save command by putting the save keyword in front of the recipe's data line and
 * ending it with a newline.
 */
package com.valdezo.common.hipster.tcp;

import com.valdezo.common.eth.pcb.ip.ICommand;
import com.valdezo.common.hipster.HipsterRecipe;

public class SaveRecipeCommand implements ICommand {

    HipsterRecipe theRecipe;
    public SaveRecipeCommand(HipsterRecipe theRecipe) {
        this.theRecipe = theRecipe;
    }
        @Override
    public String getCommand() {
        return "save_recipe " + theRecipe.getDataLine() + "\n";
    }
}
