// Stand-in for the Bukkit API of a Paper server: only what MCMails and the stand-in server use.
package org.bukkit.command;

public abstract class Command {

    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The server runs a command through this. */
    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}
