/*
 * Plugin entry point that writes default files, builds the shared ConfigUtil and SQLiteManager,
 * opens the database, then wires up the three command executors and the join listener. Those
 * handlers reach this object through the static getInstance and fetch the helpers from it on each
 * call.
 */
package net.garvovan.mcMails;

import net.garvovan.mcMails.command.BlockCommand;
import net.garvovan.mcMails.command.MailCommand;
import net.garvovan.mcMails.command.ReloadCommand;
import net.garvovan.mcMails.database.SQLiteManager;
import net.garvovan.mcMails.listener.PlayerJoinListener;
import net.garvovan.mcMails.util.ConfigUtil;

import org.bukkit.plugin.java.JavaPlugin;

public class MCMails extends JavaPlugin {

    private static MCMails instance;

    private SQLiteManager sqliteManager;
    private ConfigUtil configUtil;

    @Override
    public void onEnable() {
        // Set first because each command and the listener read getInstance in a field initializer
        // when constructed below, and would otherwise hold null.
        instance = this;

        saveDefaultConfig();
        // Passing false leaves an existing lang.yml on disk untouched.
        saveResource("lang.yml", false);

        configUtil = new ConfigUtil(this);
        configUtil.reloadConfig();

        sqliteManager = new SQLiteManager(this);
        sqliteManager.connect();

        this.getCommand("mail").setExecutor(new MailCommand());
        this.getCommand("block").setExecutor(new BlockCommand());
        this.getCommand("mcmails").setExecutor(new ReloadCommand());

        getServer().getPluginManager().registerEvents(new PlayerJoinListener(), this);
    }

    @Override
    public void onDisable() {
        // Guards against onEnable having stopped before the manager was created.
        if (sqliteManager != null) {
            sqliteManager.disconnect();
        }
    }

    public static MCMails getInstance() {
        return instance;
    }


    public SQLiteManager getSqliteManager() {
        return sqliteManager;
    }

    public ConfigUtil getConfigUtil() {
        return configUtil;
    }
}
