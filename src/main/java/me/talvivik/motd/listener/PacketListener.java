/*
 * Rewrites each outgoing server-list status response through ProtocolLib, reading the live plugin
 * config every time. Each ping gets random top and bottom MOTD lines (or fixed lines in
 * maintenance), an online count that is real or random, and the configured maximum. It also gets a
 * two-part version label, hover entries built from configured lines and a favicon loaded from the
 * world container folder. Any exception ends the rewrite without a message.
 */
package me.talvivik.motd.listener;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.WrappedGameProfile;
import com.comphenix.protocol.wrappers.WrappedServerPing;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import me.talvivik.motd.MOTD;
import me.talvivik.motd.utils.GradientUtil;

public class PacketListener extends PacketAdapter {

    /**
     * Registers for the outgoing status response and the incoming handshake; getPlugin() must
     * already return the instance, which MOTD.onEnable sets before constructing this listener.
     */
    public PacketListener() {
        super(MOTD.getPlugin(), ListenerPriority.NORMAL,
                PacketType.Status.Server.SERVER_INFO,
                PacketType.Handshake.Client.SET_PROTOCOL);
    }

    @Override
    public void onPacketReceiving(PacketEvent event) {
        try {
            PacketContainer packet = event.getPacket();
            if (event.getPacketType() == PacketType.Handshake.Client.SET_PROTOCOL) {
                PacketType.Protocol protocol = packet.getProtocols().read(0);
                if (protocol != PacketType.Protocol.STATUS) return;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPacketSending(PacketEvent event) {
        try {
            WrappedServerPing ping = event.getPacket().getServerPings().read(0);
            // An unmatched protocol makes the client show the custom version name
            ping.setVersionProtocol(-1);
            // Maintenance is read once, so the MOTD text, version label and favicon all follow the
            // same state for this ping.
            boolean maintenance = MOTD.getPlugin().getConfig().getBoolean("maintenance");
            String topMessage;
            if (!maintenance) {
                List<String> topList = MOTD.getPlugin().getConfig().getStringList("motd.normal.top");
                // One random entry is picked per ping, so three configured lines each show a third
                // of the time; an empty list makes nextInt throw, and the outer catch ends the
                // method before the ping is written back.
                topMessage = topList.get(ThreadLocalRandom.current().nextInt(topList.size()));
            } else {
                topMessage = MOTD.getPlugin().getConfig().getString("motd.maintenance.top");
            }
            String bottomMessage;
            if (!maintenance) {
                List<String> bottomList = MOTD.getPlugin().getConfig().getStringList("motd.normal.bottom");
                bottomMessage = bottomList.get(ThreadLocalRandom.current().nextInt(bottomList.size()));
            } else {
                bottomMessage = MOTD.getPlugin().getConfig().getString("motd.maintenance.bottom");
            }

            String motd = GradientUtil.parseGradientTags(topMessage) + "\n" + GradientUtil.parseGradientTags(bottomMessage);
            ping.setMotD(motd);
            // With fakeplayer on, the count is uniform over 0 through maxplayer inclusive, e.g.
            // maxplayer 20 gives 0 to 20; otherwise it is the real online count.
            int onlinePlayers = MOTD.getPlugin().getConfig().getBoolean("fakeplayer") ?
                    ThreadLocalRandom.current().nextInt(0, MOTD.getPlugin().getConfig().getInt("maxplayer") + 1) :
                    MOTD.getPlugin().getServer().getOnlinePlayers().size();
            ping.setPlayersOnline(onlinePlayers);
            int maxPlayers = MOTD.getPlugin().getConfig().getInt("maxplayer");
            ping.setPlayersMaximum(maxPlayers);
            List<String> versionLeftList = MOTD.getPlugin().getConfig().getStringList("versionname.left");
            String versionLeft = GradientUtil.parseGradientTags(
                    versionLeftList.get(ThreadLocalRandom.current().nextInt(versionLeftList.size())));
            String versionRight;
            if (maintenance) {
                versionRight = GradientUtil.parseGradientTags(
                        MOTD.getPlugin().getConfig().getString("versionname.right.maintenance"));
            } else {
                // %players% gets the same count as the ping reports, so the label matches the
                // shown number; %teamplayers% counts online players holding motd.team.
                versionRight = GradientUtil.parseGradientTags(
                        MOTD.getPlugin().getConfig().getString("versionname.right.normal")
                                .replace("%players%", String.valueOf(onlinePlayers))
                                .replace("%maxplayers%", String.valueOf(maxPlayers))
                                .replace("%teamplayers%", String.valueOf(MOTD.getPlugin().getServer().getOnlinePlayers().stream()
                                        .filter(p -> p.hasPermission("motd.team")).count())));
            }
            // Spaces separate the left and right parts of the version text
            String versionName = versionLeft +
                    "                                                                                                    " +
                    versionRight;
            ping.setVersionName(versionName);
            // Each hover line becomes a profile with a random UUID, so the client lists these
            // lines as player names in the tooltip.
            List<WrappedGameProfile> profiles = MOTD.getPlugin().getConfig().getStringList("versionname.hover").stream()
                    .map(msg -> new WrappedGameProfile(UUID.randomUUID(), GradientUtil.parseGradientTags(msg)))
                    .collect(Collectors.toList());
            ping.setPlayers(profiles);
            // An empty configured path falls back to server-icon.png; the path is resolved against
            // the world container folder.
            File iconFile = new File(MOTD.getPlugin().getServer().getWorldContainer(),
                    maintenance ?
                            (MOTD.getPlugin().getConfig().getString("favicon.maintenance").isEmpty() ? "server-icon.png" :
                                    MOTD.getPlugin().getConfig().getString("favicon.maintenance")) :
                            (MOTD.getPlugin().getConfig().getString("favicon.normal").isEmpty() ? "server-icon.png" :
                                    MOTD.getPlugin().getConfig().getString("favicon.normal"))
            );
            // A missing file skips setFavicon; try-with-resources closes the stream once the PNG
            // has been read.
            if (iconFile.exists()) {
                try (FileInputStream iconStream = new FileInputStream(iconFile)) {
                    ping.setFavicon(WrappedServerPing.CompressedImage.fromPng(iconStream));
                }
            }
            // Writes the modified wrapper back into the outgoing packet.
            event.getPacket().getServerPings().write(0, ping);
        } catch (Exception ignored) {
        }
    }

}
