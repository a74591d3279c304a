// Stand-in for the Bukkit API of a Paper server: only what MCMails calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

    UUID getUniqueId();

    String getName();
}
