/*
 * Handles the reload command for any sender holding the reload permission, console included, and
 * ignores its arguments. It rereads config.yml through JavaPlugin.reloadConfig, then runs
 * ConfigUtil's own reload, before sending the success message.
 */
package net.garvovan.mcMails.command;

import net.garvovan.mcMails.Constants;
import net.garvovan.mcMails.MCMails;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReloadCommand implements CommandExecutor {

    private final MCMails plugin = MCMails.getInstance();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission(Constants.PERM_RELOAD)) {
            sender.sendMessage(plugin.getConfigUtil().getFormattedMessage(Constants.CONFIG_MSG_NO_PERMISSION));
            return true;
        }

        plugin.reloadConfig();
        plugin.getConfigUtil().reloadConfig();

        sender.sendMessage(plugin.getConfigUtil().getFormattedMessage(Constants.CONFIG_MSG_RELOAD_SUCCESS));
        return true;
    }
}
