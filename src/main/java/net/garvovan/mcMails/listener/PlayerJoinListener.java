/*
 * Delivers stored mail when a player joins: it fetches the player's undelivered mails from
 * SQLiteManager, sends each as one chat line built from the prefix and the mail-received template,
 * and marks it delivered right after sending. All of this runs synchronously inside the join
 * handler.
 */
package net.garvovan.mcMails.listener;

import java.util.List;
import java.util.UUID;

import net.garvovan.mcMails.Constants;
import net.garvovan.mcMails.MCMails;
import net.garvovan.mcMails.model.Mail;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

    private final MCMails plugin = MCMails.getInstance();

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        UUID receiverUUID = player.getUniqueId();

        // Fetch undelivered mails
        List<Mail> mails = plugin.getSqliteManager().getUndeliveredMails(receiverUUID);

        if (mails.isEmpty()) {
            return;
        }

        // Prefix prepended to each delivered mail
        String prefix = plugin.getConfigUtil().colorize(plugin.getConfigUtil().getLangString(Constants.CONFIG_PREFIX_PATH));

        for (Mail mail : mails) {
            String senderName = plugin.getServer().getOfflinePlayer(mail.getSender()).getName();
            // getName can be null for a UUID the server has no name for, and String.replace throws
            // on a null replacement, so a placeholder is used.
            if (senderName == null) {
                senderName = "Unknown";
            }

            // Placeholders are filled after colorize, so the sender name and the already colorized
            // mail text are inserted as they are.
            String message = plugin.getConfigUtil()
                    .colorize(plugin.getConfigUtil().getLangString(Constants.CONFIG_MSG_MAIL_RECEIVED))
                    .replace("{sender}", senderName)
                    .replace("{message}", mail.getMessage());

            // The line is sent before marking, so if marking fails the mail shows again on the
            // next join.
            player.sendMessage(prefix + message);

            // Mark as delivered
            plugin.getSqliteManager().markMailDelivered(mail);
        }
    }
}
