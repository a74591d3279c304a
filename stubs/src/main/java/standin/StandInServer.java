// Stand-in for a Paper server: loads one plug-in the way a server does and takes typed lines
// (join NAME, op NAME, NAME /COMMAND ARGS, /COMMAND ARGS, stop) in place of players and the console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer implements Server, PluginManager {

    private final PrintStream out;
    private final JavaPlugin plugin;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<?, ?> permissions;
    // Nobody leaves, so a player who has joined stays online.
    private final Map<String, Person> joined = new HashMap<>();
    private final Set<String> operators = new HashSet<>();
    private final List<Listener> listeners = new ArrayList<>();

    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            out.println("[console] " + message);
        }

        public boolean hasPermission(String name) {
            return true;
        }
    };

    /** Reads plugin.yml through the loader and enables its main class; dataFolder null means plugins/NAME. */
    public StandInServer(ClassLoader loader, File dataFolder, PrintStream out) throws Exception {
        this.out = out;
        Map<?, ?> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put(name.toString(), new PluginCommand());
        }
        Map<?, ?> declared = (Map<?, ?>) description.get("permissions");
        permissions = declared == null ? Map.of() : declared;

        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, dataFolder != null ? dataFolder : new File("plugins", (String) description.get("name")));
        // The stub's setServer may be called again for each new StandInServer, unlike Bukkit,
        // whose setServer throws once a server is already set.
        Bukkit.setServer(this);
        plugin.onEnable();
    }

    /** Takes one typed line; false once the server has stopped. */
    public boolean line(String line) throws ReflectiveOperationException {
        String[] words = line.trim().split("\\s+", 2);
        if (words[0].equals("stop")) {
            plugin.onDisable();
            return false;
        } else if (words[0].equals("join") && words.length == 2) {
            join(new PlayerJoinEvent(joined.computeIfAbsent(words[1], name -> new Person(name, offlineId(name)))));
        } else if (words[0].equals("op") && words.length == 2) {
            operators.add(words[1]);
        } else if (words[0].startsWith("/")) {
            dispatch(console, line.trim());
        } else if (words.length == 2 && words[1].startsWith("/") && joined.containsKey(words[0])) {
            dispatch(joined.get(words[0]), words[1]);
        } else {
            out.println("Unknown line: " + line);
        }
        return true;
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.substring(1).split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else {
            // The boolean from execute is dropped here, whereas a Bukkit server that gets false
            // back sends the command's usage text from plugin.yml.
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private void join(PlayerJoinEvent event) throws ReflectiveOperationException {
        for (Listener listener : listeners) {
            // getMethods sees only public methods, so a private or package-private @EventHandler
            // method is never called here, unlike Bukkit, which also scans the listener's declared
            // methods and makes them accessible.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    // As in offline mode: the same name always gives the same UUID.
    private static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        for (Person player : joined.values()) {
            if (player.id.equals(id)) {
                return player;
            }
        }
        return new Person(null, id);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        Person player = joined.get(name);
        return player != null ? player : new Person(name, offlineId(name));
    }

    @Override
    public OfflinePlayer getOfflinePlayerIfCached(String name) {
        return joined.get(name);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    /** Starts the plug-in jar named by the first argument and reads lines from standard input. */
    public static void main(String[] args) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()},
                StandInServer.class.getClassLoader());
        StandInServer server = new StandInServer(loader, null, System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        do {
            line = in.readLine();
        } while (server.line(line == null ? "stop" : line));
    }

    private final class Person implements Player {

        private final String name;
        private final UUID id;

        private Person(String name, UUID id) {
            this.name = name;
            this.id = id;
        }

        @Override
        public UUID getUniqueId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        // A node's default: in plugin.yml decides; an undeclared node is for operators only.
        @Override
        public boolean hasPermission(String node) {
            Object rule = permissions.get(node) instanceof Map<?, ?> declared ? declared.get("default") : "op";
            boolean operator = operators.contains(name);
            return switch (String.valueOf(rule)) {
                case "true" -> true;
                case "false" -> false;
                case "not op" -> !operator;
                default -> operator;
            };
        }
    }
}
