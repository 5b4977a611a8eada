/*
 * Returns a command as one line of text, including its line terminator.
 */
package com.valdezo.common.eth.pcb.ip;

public interface ICommand {
    String getCommand();
}
