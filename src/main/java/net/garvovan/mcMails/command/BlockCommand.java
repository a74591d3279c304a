/*
 * Toggles whether the calling player blocks another player: it resolves the named target to a
 * UUID, asks SQLiteManager whether a (caller, target) row exists, then deletes or inserts that
 * row. The direction matters, because MailCommand checks the pair with the receiver as blocker, so
 * a block stops the target's mail to the caller. Console senders are refused, and every path
 * returns true so Bukkit never prints the plugin.yml usage itself.
 */
package net.garvovan.mcMails.command;

import java.util.UUID;

import net.garvovan.mcMails.Constants;
import net.garvovan.mcMails.MCMails;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BlockCommand implements CommandExecutor {

    private final MCMails plugin = MCMails.getInstance();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (sender instanceof Player player) {

            // Permission check
            if (!player.hasPermission(Constants.PERM_USE)) {
                player.sendMessage(plugin.getConfigUtil().getFormattedMessage(Constants.CONFIG_MSG_NO_PERMISSION));
                return true;
            }

            // Exactly one argument is accepted; extra words get the usage line instead.
            if (args.length != 1) {
                player.sendMessage("Usage: /block <player>");
                return true;
            }

            String targetName = args[0];

            // Try cached offline player first
            OfflinePlayer targetPlayer = Bukkit.getOfflinePlayerIfCached(targetName);

            // If not cached, look up the offline player by name
            if (targetPlayer == null) {
                // Falls back to a lookup by name when the cached lookup gives nothing.
                targetPlayer = Bukkit.getOfflinePlayer(targetName);
            }

            if (targetPlayer == null || targetPlayer.getUniqueId() == null) {
                player.sendMessage(plugin.getConfigUtil().colorize("&cPlayer not found."));
                return true;
            }

            // The caller is always stored as the blocker, the named target as the blocked player.
            UUID blockerUUID = player.getUniqueId();
            UUID blockedUUID = targetPlayer.getUniqueId();

            // Read and write are two separate calls, so the toggle depends on the row present at
            // the time of this read. Example: with a (caller, target) row already stored, /block
            // target deletes it and reports unblocked; run again, it inserts the row and reports
            // blocked.
            boolean currentlyBlocked = plugin.getSqliteManager().isBlocked(blockerUUID, blockedUUID);

            if (currentlyBlocked) {
                // unblock player
                if (!plugin.getSqliteManager().unblockPlayer(blockerUUID, blockedUUID)) {
                    player.sendMessage(plugin.getConfigUtil().colorize("&cCould not unblock " + targetName));
                    return true;
                }
                player.sendMessage(plugin.getConfigUtil().colorize("&aYou have unblocked " + targetName));
            } else {
                // block player
                if (!plugin.getSqliteManager().blockPlayer(blockerUUID, blockedUUID)) {
                    player.sendMessage(plugin.getConfigUtil().colorize("&cCould not block " + targetName));
                    return true;
                }
                player.sendMessage(plugin.getConfigUtil().colorize("&cYou have blocked " + targetName));
            }
        } else {
            sender.sendMessage("Only players can use this command.");
        }

        return true;
    }
}
