// Stand-in for the Bukkit API of a Paper server: only what MCMails calls.
package org.bukkit.event;

public interface Listener {
}
