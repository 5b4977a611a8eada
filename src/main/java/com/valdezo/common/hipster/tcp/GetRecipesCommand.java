/*
 * Supplies a fixed newline-terminated command that requests the recipe list.
 */
package com.valdezo.common.hipster.tcp;

import com.valdezo.common.eth.pcb.ip.ICommand;

public class GetRecipesCommand implements ICommand {

    @Override
    public String getCommand() {
        return "get_recipes\n";
    }
}
