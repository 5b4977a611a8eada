/*
 * Builds /em followed by the given macro ID.
 */
package com.valdezo.common.eth.pcb.ip;

public class ExecuteMacroCommand implements ICommand {
    String theMacroID;

    public ExecuteMacroCommand(String macroID) {
        this.theMacroID = macroID;
    }

    @Override // com.valdezo.common.eth.pcb.ip.ICommand
    public String getCommand() {
        // This command ends with a carriage return and a newline, unlike the other commands, which
        // end with a bare newline.
        return "/em " + this.theMacroID + "\r\n";
    }
}
