package net.garvovan.mcMails;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import net.garvovan.mcMails.database.SQLiteManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Each test loads the plug-in into the stand-in server and types the lines a user would.
 */
class MCMailsTest {

    /**
     * Every formatted message the tests expect begins with this prefix; plain usage and
     * console-only texts do not.
     */
    private static final String PREFIX = "&8[&6MCMails&8] &r";
    private static final String SENT = PREFIX + "&aYour mail has been sent.";
    private static final String ONLY_PLAYERS = "Only players can use this command.";

    @TempDir
    File folder;

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void start() throws Exception {
        // Autoflush makes each println reach the buffer before type() reads it back.
        server = new StandInServer(getClass().getClassLoader(), folder, new PrintStream(printed, true));
    }

    @AfterEach
    void stop() throws Exception {
        server.line("stop");
    }

    /** Types the lines and returns what was printed meanwhile. */
    private List<String> type(String... lines) throws Exception {
        printed.reset();
        for (String line : lines) {
            server.line(line);
        }
        // lines() splits on any line terminator, so the platform separator that println writes is
        // stripped.
        return printed.toString().lines().toList();
    }

    // The & codes of lang.yml as the game shows them.
    private static String to(String name, String text) {
        // For example, to("Steve", "&aHi") gives "[Steve] §aHi"; every & is replaced, which is
        // enough because the expected texts use & only before colour codes.
        return "[" + name + "] " + text.replace('&', '\u00a7');
    }

    // A second connection to the plug-in's mails.db.
    private Connection database() throws Exception {
        return DriverManager.getConnection("jdbc:sqlite:" + new File(folder, "mails.db"));
    }

    private int rows(String table) throws Exception {
        try (Connection db = database();
                ResultSet count = db.createStatement().executeQuery("SELECT COUNT(*) FROM " + table)) {
            return count.getInt(1);
        }
    }

    // Another connection holds the write lock, so the plug-in's write fails as busy.
    private List<String> typeWhileLocked(String line) throws Exception {
        try (Connection db = database()) {
            // BEGIN IMMEDIATE takes SQLite's write lock at once and keeps it until this connection
            // closes at the end of the try, so the plug-in's write during type() is refused as
            // busy.
            db.createStatement().execute("BEGIN IMMEDIATE");
            return type(line);
        }
    }

    @Test
    void startWritesTheDataFolderAndStopClosesTheDatabase() throws Exception {
        for (String name : new String[] {"config.yml", "lang.yml", "mails.db"}) {
            assertTrue(new File(folder, name).isFile(), name);
        }
        // false is what line() returns once the server has stopped.
        assertFalse(server.line("stop"));
        // The connection field is private, so reflection is the only way to check that onDisable
        // closed it.
        Field connection = SQLiteManager.class.getDeclaredField("connection");
        connection.setAccessible(true);
        assertTrue(((Connection) connection.get(MCMails.getInstance().getSqliteManager())).isClosed());
    }

    @Test
    void mailWaitsForItsReceiverAndArrivesOldestFirstOnce() throws Exception {
        assertEquals(List.of(to("Steve", SENT)), type("join Steve", "Steve /mail Alex hello there"));
        // Mails are ordered by their millisecond timestamp.
        Thread.sleep(5);
        assertEquals(List.of(to("Steve", SENT)), type("Steve /mail Alex &csecond"));

        String received = PREFIX + "&eMail from &6Steve&e: &r";
        // Both mails arrive on one join in the order they were sent, and the & codes inside a
        // message are coloured as well.
        assertEquals(List.of(to("Alex", received + "hello there"), to("Alex", received + "&csecond")),
                type("join Alex"));
        // A second join prints nothing, so delivered mails are not sent again.
        assertEquals(List.of(), type("join Alex"));
    }

    @Test
    void mailNeedsAPlayerAndTwoWords() throws Exception {
        // One word after /mail gives the usage text without the prefix, and the console is refused
        // before its arguments are looked at.
        assertEquals(List.of(to("Steve", "Usage: /mail <player> <message>"), to("console", ONLY_PLAYERS)),
                type("join Steve", "Steve /mail Alex", "/mail Alex hello"));
        assertEquals(List.of(to("Steve", "&cYour mail could not be sent.")), typeWhileLocked("Steve /mail Alex lost"));
        // The failed send must leave no row behind; the count is taken after the locking
        // connection has closed.
        assertEquals(0, rows("mails"));
    }

    @Test
    void blockTogglesAndRefusesMail() throws Exception {
        // The same /block line toggles: the first blocks and refuses Steve's mail, the second
        // unblocks and lets the next one through.
        assertEquals(List.of(to("Alex", "&cYou have blocked Steve"),
                to("Steve", PREFIX + "&cThat player has blocked you; your mail was not sent."),
                to("Alex", "&aYou have unblocked Steve"), to("Steve", SENT)),
                type("join Alex", "join Steve", "Alex /block Steve", "Steve /mail Alex refused",
                        "Alex /block Steve", "Steve /mail Alex welcome"));
        assertEquals(List.of(to("Alex", PREFIX + "&eMail from &6Steve&e: &rwelcome")), type("join Alex"));
    }

    @Test
    void blockNeedsAPlayerAndOneName() throws Exception {
        String usage = to("Alex", "Usage: /block <player>");
        // Both a missing name and two names give the usage text, so /block needs exactly one
        // argument.
        assertEquals(List.of(usage, usage, to("console", ONLY_PLAYERS)),
                type("join Alex", "Alex /block", "Alex /block Steve Bob", "/block Steve"));
        assertEquals(List.of(to("Alex", "&cCould not block Steve")), typeWhileLocked("Alex /block Steve"));
        assertEquals(0, rows("blocks"));
    }

    @Test
    void reloadNeedsThePermissionAndReadsTheEditedLang() throws Exception {
        // Steve was never made an operator, so the reload permission is refused.
        assertEquals(List.of(to("Steve", PREFIX + "&cYou do not have permission to do that.")),
                type("join Steve", "Steve /mcmails"));

        Path lang = folder.toPath().resolve("lang.yml");
        // The copy in the data folder is edited, not the one in the jar, so only a reload can pick
        // up the change.
        Files.writeString(lang, Files.readString(lang)
                .replace("MCMails has been reloaded.", "Reloaded!").replace("Your mail has been sent.", "Off it goes."));
        assertEquals(List.of(to("console", PREFIX + "&aReloaded!")), type("/mcmails"));
        // The mail command reads the reloaded text too, so one /mcmails updates every message.
        assertEquals(List.of(to("Steve", PREFIX + "&aOff it goes.")), type("Steve /mail Alex hi"));
    }
}
