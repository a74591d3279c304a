// Stand-in for the Bukkit API of a Paper server: only what MCMails and the stand-in server use.
package org.bukkit;

import java.util.UUID;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;

public interface Server {

    OfflinePlayer getOfflinePlayer(UUID id);

    OfflinePlayer getOfflinePlayer(String name);

    OfflinePlayer getOfflinePlayerIfCached(String name);

    PluginManager getPluginManager();

    PluginCommand getPluginCommand(String name);
}
