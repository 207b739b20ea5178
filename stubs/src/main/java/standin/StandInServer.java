// Stand-in for the Minecraft server that hosts the plug-in: not a real server. It loads plugins/*.jar, enables them,
// and takes console lines: a command (leading / optional), "tab <command line>", "login <name> [op] [permission...]",
// "ping [protocol]", and "stop". Tests enable the plug-in through it from their own class path.
package standin;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;
import com.comphenix.protocol.wrappers.WrappedGameProfile;
import com.comphenix.protocol.wrappers.WrappedServerPing;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, ProtocolManager {

    private static final String VERSION = "1.21.4";
    private static final int PROTOCOL = 769;

    private final File folder;
    private final StringBuilder out = new StringBuilder();
    // The console shows text without colour codes.
    private final ConsoleCommandSender console = message -> out.append(message.replaceAll("§.", "")).append('\n');
    private final List<Player> online = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final List<PacketListener> packetListeners = new ArrayList<>();
    private final WrappedServerPing.CompressedImage icon;

    /** Reads server-icon.png of the server folder once, at start, as a Minecraft server does. */
    public StandInServer(File folder) throws Exception {
        this.folder = folder;
        File iconFile = new File(folder, "server-icon.png");
        try (InputStream in = iconFile.exists() ? new FileInputStream(iconFile) : null) {
            icon = in == null ? null : WrappedServerPing.CompressedImage.fromPng(in);
        }
        Bukkit.setServer(this);
        ProtocolLibrary.setProtocolManager(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.enable(new URLClassLoader(new URL[] { jar.toURI().toURL() }, StandInServer.class.getClassLoader()));
        }
        System.out.print(server.flush());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            System.out.print(server.run(line));
        }
    }

    /** Reads plugin.yml from the loader, creates its main class, gives it plugins/<name>/ and calls onEnable. */
    public void enable(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")), description);
        plugins.add(plugin);
        plugin.onEnable();
    }

    /** Everything printed since the last call. */
    public String flush() {
        String text = out.toString();
        out.setLength(0);
        return text;
    }

    /** Runs one console line and returns what it printed. */
    public String run(String line) {
        String[] words = line.replaceFirst("^\\s*/?", "").split(" ", -1);
        try {
            switch (words[0]) {
                case "login" -> login(words);
                case "ping" -> ping(words.length > 1 ? Integer.parseInt(words[1]) : PROTOCOL);
                case "tab" -> {
                    PluginCommand command = command(words[1]);
                    out.append(command == null ? "" : String.join(", ",
                            command.tabComplete(console, words[1], Arrays.copyOfRange(words, 2, words.length)))).append('\n');
                }
                default -> {
                    PluginCommand command = command(words[0]);
                    if (command == null) {
                        console.sendMessage("Unknown command: " + words[0]);
                    } else {
                        command.execute(console, words[0], Arrays.copyOfRange(words, 1, words.length));
                    }
                }
            }
        } catch (Exception e) {
            out.append("Error: ").append(e).append('\n');
        }
        return flush();
    }

    private PluginCommand command(String name) {
        for (JavaPlugin plugin : plugins) {
            if (plugin.getCommand(name.toLowerCase()) != null) {
                return plugin.getCommand(name.toLowerCase());
            }
        }
        return null;
    }

    private void login(String[] words) throws Exception {
        boolean op = words.length > 2 && words[2].equals("op");
        Player player = new StandInPlayer(words[1], op, List.of(Arrays.copyOfRange(words, op ? 3 : 2, words.length)));
        PlayerLoginEvent event = new PlayerLoginEvent(player);
        // Handlers run in registration order; Bukkit orders them by EventPriority.
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                handler.getValue().invoke(handler.getKey(), event);
            }
        }
        if (event.getResult() == PlayerLoginEvent.Result.ALLOWED) {
            online.add(player);
            out.append("allowed\n");
        } else {
            out.append(event.getKickMessage()).append('\n');
        }
    }

    /** A status handshake, then the server's status response through the packet listeners, as the client gets it. */
    private void ping(int protocol) {
        PacketContainer handshake = new PacketContainer(PacketType.Handshake.Client.SET_PROTOCOL,
                protocol, "localhost", 25565, PacketType.Protocol.STATUS);
        for (PacketListener listener : listeners(PacketType.Handshake.Client.SET_PROTOCOL)) {
            listener.onPacketReceiving(new PacketEvent(handshake));
        }
        WrappedServerPing built = new WrappedServerPing();
        // The motd, the maximum of 20 and the version are fixed here; a real server takes the motd
        // and the maximum from server.properties.
        built.setMotD("A Minecraft Server");
        built.setPlayersOnline(online.size());
        built.setPlayersMaximum(20);
        built.setVersionName(VERSION);
        built.setVersionProtocol(PROTOCOL);
        built.setFavicon(icon);
        PacketContainer response = new PacketContainer(PacketType.Status.Server.SERVER_INFO, built);
        for (PacketListener listener : listeners(PacketType.Status.Server.SERVER_INFO)) {
            listener.onPacketSending(new PacketEvent(response));
        }
        WrappedServerPing ping = response.getServerPings().read(0);
        out.append("version: ").append(ping.getVersionName()).append(" (protocol ").append(ping.getVersionProtocol()).append(")\n");
        out.append("players: ").append(ping.getPlayersOnline()).append('/').append(ping.getPlayersMaximum()).append('\n');
        for (WrappedGameProfile profile : ping.getPlayers()) {
            out.append("hover: ").append(profile.getName()).append('\n');
        }
        out.append("motd: ").append(ping.getMotD()).append('\n');
        out.append("favicon: ").append(ping.getFavicon() == null ? "none" : ping.getFavicon().toEncodedText().length() + " chars").append('\n');
    }

    private List<PacketListener> listeners(PacketType type) {
        return packetListeners.stream()
                .filter(listener -> listener instanceof PacketAdapter adapter && adapter.listensTo(type)).toList();
    }

    @Override
    public void addPacketListener(PacketListener listener) {
        packetListeners.add(listener);
    }

    /** Keeps each @EventHandler method; a login calls those that take a PlayerLoginEvent. */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found, inherited ones included, and each annotated method is
        // kept whatever its parameters. Bukkit also registers private handler methods, and it
        // rejects handlers that do not take exactly one event.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    @Override
    public List<Player> getOnlinePlayers() {
        // The live, changeable list is returned; Bukkit hands out an unmodifiable view.
        return online;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public File getWorldContainer() {
        return folder;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** plugin.yml declares no permissions, so an op has each one, as Bukkit gives ops every undeclared permission. */
    private record StandInPlayer(String name, boolean isOp, List<String> permissions) implements Player {

        @Override
        public boolean hasPermission(String permission) {
            return permissions.contains(permission) || isOp;
        }

        /**
         * Messages to a player are dropped and reach no output; a real player sees them in chat.
         */
        @Override
        public void sendMessage(String message) {
        }
    }
}
