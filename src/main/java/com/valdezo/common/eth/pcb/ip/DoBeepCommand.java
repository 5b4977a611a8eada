/*
 * Always returns the fixed text do_beep 65000, ending in a newline.
 */
package com.valdezo.common.eth.pcb.ip;

public class DoBeepCommand implements ICommand {
    @Override // com.valdezo.common.eth.pcb.ip.ICommand
    public String getCommand() {
        return "do_beep 65000\n";
    }
}
