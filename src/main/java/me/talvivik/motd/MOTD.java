/*
 * Plugin entry point that ties a /motd command, a login listener and a ProtocolLib packet listener
 * to one shared config and a gradient-parsed prefix. onEnable stores the static instance first,
 * then writes the default config, parses the prefix and registers the handlers. The other classes
 * read the config keys and the public prefix field through getPlugin(). At login, players are
 * refused during maintenance unless they hold motd.team or are op. They are also refused when the
 * online count reaches maxplayer, unless they hold motd.bypass or motd.team or are op.
 */
package me.talvivik.motd;

import com.comphenix.protocol.ProtocolLibrary;

import java.util.List;
import java.util.stream.Collectors;

import me.talvivik.motd.commands.ConfigCommand;
import me.talvivik.motd.listener.PacketListener;
import me.talvivik.motd.utils.GradientUtil;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class MOTD extends JavaPlugin implements Listener {

    /**
     * Static instance shared with the command and packet classes; it is null until onEnable runs.
     */
    private static MOTD plugin;
    /**
     * Prefix after gradient parsing, put in front of command replies and substituted for %prefix%
     * in kick messages; public so the reload subcommand can reassign it.
     */
    public String prefix;

    public static MOTD getPlugin() {
        return plugin;
    }

    @Override
    public void onEnable() {
        // Set first: ConfigCommand and PacketListener reach the plugin through getPlugin(), and
        // the PacketListener constructor below already reads it.
        plugin = this;
        saveDefaultConfig();
        // The reload subcommand parses it again from the reloaded config.
        prefix = GradientUtil.parseGradientTags(getConfig().getString("prefix"));
        getCommand("motd").setExecutor(new ConfigCommand());
        getServer().getPluginManager().registerEvents(this, this);
        ProtocolLibrary.getProtocolManager().addPacketListener(new PacketListener());
        Bukkit.getConsoleSender().sendMessage("[" + getName() + "] ProtocolLib " + ChatColor.GREEN + "hooked.");
        Bukkit.getConsoleSender().sendMessage("[" + getName() + "] Plugin " + ChatColor.GREEN + "enabled.");
    }


    @EventHandler
    public void onPlayerLogin(PlayerLoginEvent event) {
        Player player = event.getPlayer();
        // In maintenance mode the method returns here for everyone, so the player cap below is
        // never checked during maintenance.
        if (getConfig().getBoolean("maintenance")) {
            if ((!player.hasPermission("motd.team")) && (!player.isOp())) {
                List<String> messages = getConfig().getStringList("messages.maintenance.kick");
                // Each configured line is gradient-parsed and gets %prefix% replaced, then the
                // lines are joined with newlines; trim drops surrounding blank space, such as that
                // left by a trailing empty line.
                String kickMessage = String.join("\n",
                        GradientUtil.parseGradientTags(messages).stream()
                                .map(line -> line.replace("%prefix%", prefix))
                                .collect(Collectors.toList())
                ).trim();
                event.disallow(PlayerLoginEvent.Result.KICK_OTHER, kickMessage);
            }
            return;
        }
        // The count does not include the joining player, so with maxplayer 20 the arrival who
        // finds 20 online is refused; a missing key reads as 0 and refuses everyone without
        // bypass.
        if (Bukkit.getOnlinePlayers().size() >= getConfig().getInt("maxplayer")) {
            if ((player.hasPermission("motd.bypass")) || (player.hasPermission("motd.team")) || (player.isOp())) return;
            List<String> messages = getConfig().getStringList("messages.fullserver");
            String kickMessage = String.join("\n",
                    GradientUtil.parseGradientTags(messages).stream()
                            .map(line -> line.replace("%prefix%", prefix))
                            .collect(Collectors.toList())
            ).trim();
            event.disallow(PlayerLoginEvent.Result.KICK_OTHER, kickMessage);
        }
    }

}
