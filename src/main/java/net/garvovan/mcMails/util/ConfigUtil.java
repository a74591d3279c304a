package net.garvovan.mcMails.util;

import java.io.File;

import net.garvovan.mcMails.Constants;
import net.garvovan.mcMails.MCMails;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Holds the texts of lang.yml and turns their & colour codes into the game's.
 */
public class ConfigUtil {

    private final MCMails plugin;
    private YamlConfiguration lang;

    public ConfigUtil(MCMails plugin) {
        this.plugin = plugin;
    }

    public void reloadConfig() {
        // Read from the data folder, not the jar, so an edited lang.yml takes effect on /mcmails.
        lang = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "lang.yml"));
    }

    public String getLangString(String path) {
        return lang.getString(path);
    }

    public String colorize(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public String getFormattedMessage(String path) {
        return colorize(getLangString(Constants.CONFIG_PREFIX_PATH) + getLangString(path));
    }
}
