// Stand-in for the Bukkit API of a Paper server: only what MCMails and the stand-in server use.
package org.bukkit.command;

public abstract class Command {

    /** The server runs a command through this. */
    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}
