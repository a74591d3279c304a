/*
 * Handles /mail for players: it checks the use permission and argument count, resolves the
 * recipient name to a UUID, refuses if the recipient has blocked the sender, then stores a new
 * undelivered Mail through SQLiteManager. Nothing is shown to the recipient here;
 * PlayerJoinListener shows stored mail the next time the recipient joins. Each path returns true,
 * so the usage text here is the only one players see.
 */
package net.garvovan.mcMails.command;

import java.util.UUID;

import net.garvovan.mcMails.Constants;
import net.garvovan.mcMails.MCMails;
import net.garvovan.mcMails.model.Mail;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MailCommand implements CommandExecutor {

    private final MCMails plugin = MCMails.getInstance();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {

            // Permission check
            if (!player.hasPermission(Constants.PERM_USE)) {
                player.sendMessage(plugin.getConfigUtil().getFormattedMessage(Constants.CONFIG_MSG_NO_PERMISSION));
                return true;
            }

            // At least a name and one word of text are needed; every argument after the name forms
            // the message.
            if (args.length < 2) {
                player.sendMessage("Usage: /mail <player> <message>");
                return true;
            }

            String targetName = args[0];

            // Try cached offline player first
            OfflinePlayer targetPlayer = Bukkit.getOfflinePlayerIfCached(targetName);

            // If not cached, look up the offline player by name
            if (targetPlayer == null) {
                targetPlayer = Bukkit.getOfflinePlayer(targetName);
            }

            if (targetPlayer == null || targetPlayer.getUniqueId() == null) {
                player.sendMessage(plugin.getConfigUtil().colorize("&cPlayer not found."));
                return true;
            }

            UUID senderUUID = player.getUniqueId();
            UUID receiverUUID = targetPlayer.getUniqueId();

            // Check if sender is blocked by receiver
            if (plugin.getSqliteManager().isBlocked(receiverUUID, senderUUID)) {
                player.sendMessage(plugin.getConfigUtil().getFormattedMessage(Constants.CONFIG_MSG_MAIL_BLOCKED));
                return true;
            }

            // Drops the name by cutting its length from the joined text: args
            // {"Steve","hi","there"} join to "Steve hi there", substring(5) gives " hi there", and
            // trim leaves "hi there". The text is colorized before saving, so the stored message
            // already carries its formatting.
            String message = String.join(" ", args).substring(args[0].length()).trim();

            // Create mail object
            Mail mail = new Mail(
                    senderUUID,
                    receiverUUID,
                    plugin.getConfigUtil().colorize(message),
                    System.currentTimeMillis(),
                    false
            );

            // Save to database
            if (!plugin.getSqliteManager().saveMail(mail)) {
                // saveMail returns false only after a SQLException, so the player gets no detail;
                // the confirmation below is sent only after a successful insert.
                player.sendMessage(plugin.getConfigUtil().colorize("&cYour mail could not be sent."));
                return true;
            }

            // Send confirmation to sender
            player.sendMessage(plugin.getConfigUtil().getFormattedMessage(Constants.CONFIG_MSG_MAIL_SENT));

        } else {
            sender.sendMessage("Only players can use this command.");
        }
        return true;
    }
}
