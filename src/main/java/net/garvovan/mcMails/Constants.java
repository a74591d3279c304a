/*
 * Holds the permission nodes checked by the commands and the dotted config key paths passed to
 * ConfigUtil when chat messages are looked up.
 */
package net.garvovan.mcMails;

public final class Constants {

    // Permissions
    public static final String PERM_USE = "mcmails.use";
    /**
     * Only the reload command checks this node; /mail and /block require PERM_USE.
     */
    public static final String PERM_RELOAD = "mcmails.reload";

    // Config paths
    public static final String CONFIG_PREFIX_PATH = "messages.prefix";
    public static final String CONFIG_MSG_MAIL_SENT = "messages.mail-sent";
    public static final String CONFIG_MSG_MAIL_BLOCKED = "messages.mail-blocked";
    public static final String CONFIG_MSG_NO_PERMISSION = "messages.no-permission";
    public static final String CONFIG_MSG_RELOAD_SUCCESS = "messages.reload-success";
    public static final String CONFIG_MSG_MAIL_RECEIVED = "messages.mail-received";

    private Constants() {
        // private constructor to prevent instantiation
    }
}
