// Stand-in for the Bukkit API of a Paper server: only what MCMails calls.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
