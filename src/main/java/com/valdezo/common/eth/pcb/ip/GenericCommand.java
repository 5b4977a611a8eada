/*
 * Wraps any text the caller gives as a command by appending one newline. A null command yields
 * "null\n".
 */
package com.valdezo.common.eth.pcb.ip;

public class GenericCommand implements ICommand {
    String theCommand;

    public GenericCommand(String command) {
        this.theCommand = command;
    }

    @Override // com.valdezo.common.eth.pcb.ip.ICommand
    public String getCommand() {
        return this.theCommand + "\n";
    }
}
