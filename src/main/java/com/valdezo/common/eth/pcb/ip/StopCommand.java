/*
 * Supplies the fixed text "stop" plus newline, which SocketClient writes to the console as one
 * command.
 */
package com.valdezo.common.eth.pcb.ip;

public class StopCommand implements ICommand
{

    @Override
    public String getCommand()
    {
        return "stop\n";
    }

}
