/*
 * Stores mails and block pairs in a SQLite file in the plugin's data folder over JDBC. connect
 * must run before any other method, since it opens the connection and creates both tables.
 * MailCommand writes mails, PlayerJoinListener reads a receiver's undelivered ones and marks each
 * delivered, and BlockCommand and MailCommand read and change rows in the blocks table. UUIDs are
 * bound in their string form throughout.
 */
package net.garvovan.mcMails.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.garvovan.mcMails.MCMails;
import net.garvovan.mcMails.model.Mail;

/**
 * Uses one shared connection, and every call runs on the caller's thread. SQL errors are printed
 * and swallowed, so callers see empty lists, false, or nothing written; saveMail, blockPlayer and
 * unblockPlayer then return false, so the commands do not report success.
 */
public class SQLiteManager {
    private final MCMails plugin;
    /**
     * Set only by connect; if opening fails it stays unset, and disconnect closes it.
     */
    private Connection connection;

    public SQLiteManager(MCMails plugin) {
        this.plugin = plugin;
    }

    public void connect() {
        try {
            // The path is the data folder followed by /mails.db; SQLite creates the file on first
            // connect if it is absent.
            String url = "jdbc:sqlite:" + plugin.getDataFolder() + "/mails.db";
            connection = DriverManager.getConnection(url);
            createTables();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * IF NOT EXISTS lets this run on every connect without touching existing data. SQLite accepts
     * the UUID and BOOLEAN type names; the methods below store UUIDs as strings and delivered as 0
     * or 1.
     */
    private void createTables() throws SQLException {
        String mailsTable = """
            CREATE TABLE IF NOT EXISTS mails (
                id INTEGER PRIMARY KEY AUTOINCREMENT,
                sender UUID NOT NULL,
                receiver UUID NOT NULL,
                message TEXT NOT NULL,
                timestamp INTEGER NOT NULL,
                delivered BOOLEAN NOT NULL DEFAULT 0
            );
        """;
        // The composite primary key allows one row per directed (blocker, blocked) pair, which
        // blockPlayer relies on to ignore repeats.
        String blocksTable = """
            CREATE TABLE IF NOT EXISTS blocks (
                blocker UUID NOT NULL,
                blocked UUID NOT NULL,
                PRIMARY KEY (blocker, blocked)
            );
        """;

        try (Statement stmt = connection.createStatement()) {
            stmt.execute(mailsTable);
            stmt.execute(blocksTable);
        }
    }

    public void disconnect() {
        if (connection != null) {
            try { connection.close(); } catch (SQLException ignored) {}
        }
    }

    /**
     * The id is filled by AUTOINCREMENT and delivered is fixed at 0 in the SQL, so the Mail's own
     * delivered flag is never written.
     */
    public boolean saveMail(Mail mail) {
        String sql = "INSERT INTO mails(sender, receiver, message, timestamp, delivered) VALUES(?,?,?,?,0)";
        try (PreparedStatement pstmt = connection.prepareStatement(sql)) {
            pstmt.setString(1, mail.getSender().toString());
            pstmt.setString(2, mail.getReceiver().toString());
            pstmt.setString(3, mail.getMessage());
            pstmt.setLong(4, mail.getTimestamp());
            pstmt.executeUpdate();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Oldest first by timestamp. Each row becomes a Mail without its id, so callers can refer back
     * to it only by sender, receiver and timestamp. Returns an empty list when nothing matches or
     * the query fails.
     */
    public List<Mail> getUndeliveredMails(UUID receiver) {
        List<Mail> mails = new ArrayList<>();
        String sql = "SELECT * FROM mails WHERE receiver = ? AND delivered = 0 ORDER BY timestamp ASC";
        try (PreparedStatement pstmt = connection.prepareStatement(sql)) {
            pstmt.setString(1, receiver.toString());
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                Mail mail = new Mail(
                        UUID.fromString(rs.getString("sender")),
                        UUID.fromString(rs.getString("receiver")),
                        rs.getString("message"),
                        rs.getLong("timestamp"),
                        rs.getBoolean("delivered")
                );
                mails.add(mail);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return mails;
    }

    /**
     * Rows are matched by sender, receiver and timestamp rather than id, and every row sharing
     * those three values is set to delivered = 1. A failure is only printed, leaving the row
     * undelivered for the next join.
     */
    public void markMailDelivered(Mail mail) {
        String sql = "UPDATE mails SET delivered = 1 WHERE sender = ? AND receiver = ? AND timestamp = ?";
        try (PreparedStatement pstmt = connection.prepareStatement(sql)) {
            pstmt.setString(1, mail.getSender().toString());
            pstmt.setString(2, mail.getReceiver().toString());
            pstmt.setLong(3, mail.getTimestamp());
            pstmt.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * INSERT OR IGNORE makes a repeat of a stored pair a no-op, so this still returns true.
     */
    public boolean blockPlayer(UUID blocker, UUID blocked) {
        String sql = "INSERT OR IGNORE INTO blocks(blocker, blocked) VALUES(?,?)";
        try (PreparedStatement pstmt = connection.prepareStatement(sql)) {
            pstmt.setString(1, blocker.toString());
            pstmt.setString(2, blocked.toString());
            pstmt.executeUpdate();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true even when no row matched, since the count from executeUpdate is not checked.
     */
    public boolean unblockPlayer(UUID blocker, UUID blocked) {
        String sql = "DELETE FROM blocks WHERE blocker = ? AND blocked = ?";
        try (PreparedStatement pstmt = connection.prepareStatement(sql)) {
            pstmt.setString(1, blocker.toString());
            pstmt.setString(2, blocked.toString());
            pstmt.executeUpdate();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Argument order is (blocker, blocked): true only when that exact directed pair is stored. A
     * failed query yields false, which callers read as not blocked.
     */
    public boolean isBlocked(UUID blocker, UUID blocked) {
        String sql = "SELECT 1 FROM blocks WHERE blocker = ? AND blocked = ? LIMIT 1";
        try (PreparedStatement pstmt = connection.prepareStatement(sql)) {
            pstmt.setString(1, blocker.toString());
            pstmt.setString(2, blocked.toString());
            ResultSet rs = pstmt.executeQuery();
            return rs.next();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
}
