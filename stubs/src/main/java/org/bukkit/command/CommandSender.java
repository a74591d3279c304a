// Stand-in for the Bukkit API of a Paper server: only what MCMails calls.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String name);
}
