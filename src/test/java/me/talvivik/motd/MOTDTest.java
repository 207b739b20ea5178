/*
 * Drives the plug-in end to end through StandInServer: every test gets a fresh temp folder,
 * enables the plug-in once, then feeds console lines to server.run and compares what was printed
 * and what config.yml under plugins/MOTD now holds. Console messages lose their § codes on the way
 * out, while kick messages and ping fields keep them. So reply checks use plain text, and the kick
 * and ping checks build their expected text with § codes or with GradientUtil.
 */
package me.talvivik.motd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import me.talvivik.motd.utils.GradientUtil;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Each job through the stand-in server, which enables the plug-in from plugin.yml on the test class path. */
class MOTDTest {

    /**
     * The usage line PluginCommand prints after the plug-in's own lines whenever the executor
     * returns false, with <command> already replaced by the label motd.
     */
    private static final String USAGE = "/motd <reload|maintenance|fakeplayer|max>\n";

    @TempDir
    Path dir;
    StandInServer server;
    String enabled;

    @BeforeEach
    void enable() throws Exception {
        server = new StandInServer(dir.toFile());
        server.enable(getClass().getClassLoader());
        // Flushing here keeps the enable messages out of every later run result; only the first
        // test looks at them.
        enabled = server.flush();
    }

    private Path config() {
        return dir.resolve("plugins/MOTD/config.yml");
    }

    /**
     * A plain text replace, not YAML: if from is not spelled exactly as in the file, nothing
     * changes and no error is raised, so a later assertion fails instead.
     */
    private void edit(String from, String to) throws IOException {
        Files.writeString(config(), Files.readString(config()).replace(from, to));
    }

    /**
     * Kick text is written straight to the output by login, not through the console, so its §
     * codes stay in the expected string.
     */
    private String kick(String line) {
        return "§7" + MOTD.getPlugin().prefix + "§r\n" + line + "\n";
    }

    @Test
    void enableHooksAndWritesTheDefaultConfigOnlyWhenMissing() throws Exception {
        assertEquals("[MOTD] ProtocolLib hooked.\n[MOTD] Plugin enabled.\n", enabled);
        edit("maxplayer: 20", "maxplayer: 7");
        // A second enable on the same folder: saveDefaultConfig copies only when config.yml is
        // missing, so the edited maxplayer 7 must survive.
        new StandInServer(dir.toFile()).enable(getClass().getClassLoader());
        assertTrue(Files.readString(config()).contains("maxplayer: 7"));
    }

    @Test
    void reloadRereadsTheConfigAndThePrefix() throws Exception {
        // After reload the prefix is §cNew, and the console strips §c, so the reply reads "New
        // MOTD configuration reloaded.", while the kick keeps it as §7§cNew §r.
        edit("'<aqua>MOTD<aqua> &8» '", "'&cNew '");
        edit("maintenance: false", "maintenance: true");
        assertEquals("New MOTD configuration reloaded.\n", server.run("motd reload"));
        assertEquals("§7§cNew §r\n§cThe server is in maintenance mode.\n", server.run("login Alex"));
    }

    @Test
    void maintenanceIsSetAndSaved() throws Exception {
        // The German words are accepted as well as the English ones, and run drops a leading
        // slash, as the second call shows.
        assertEquals("MOTD » Maintenance mode enabled.\n", server.run("motd wartung an"));
        assertTrue(Files.readString(config()).contains("maintenance: true"));
        assertEquals("MOTD » Maintenance mode disabled.\n", server.run("/motd maintenance off"));
        assertTrue(Files.readString(config()).contains("maintenance: false"));
    }

    @Test // fake counts cover 0..maxplayer
    void fakePlayersAreSavedAndShown() throws Exception {
        assertEquals("MOTD » Fake players enabled.\n", server.run("motd fakespieler on"));
        assertTrue(Files.readString(config()).contains("fakeplayer: true"));
        server.run("motd max 3");
        Set<String> counts = new HashSet<>();
        // If the four counts were equally likely, the chance that one never shows in 60 pings is
        // at most 4·(3/4)^60, about 1e-7.
        for (int i = 0; i < 60; i++) {
            counts.add(server.run("ping").lines().filter(line -> line.startsWith("players: ")).findFirst().orElseThrow());
        }
        assertEquals(Set.of("players: 0/3", "players: 1/3", "players: 2/3", "players: 3/3"), counts);
        assertEquals("MOTD » Fake players disabled.\n", server.run("motd fakeplayer aus"));
        assertTrue(server.run("ping").contains("players: 0/3\n"));
    }

    @Test
    void maxIsSetSavedAndShown() throws Exception {
        assertEquals("MOTD » Max player count set to 5\n", server.run("motd max 5"));
        assertTrue(Files.readString(config()).contains("maxplayer: 5"));
        assertTrue(server.run("ping").contains("players: 0/5\n"));
    }

    @Test
    void helpListsTheSubcommandsThenTheUsage() {
        String help = "MOTD » /motd reload\nMOTD » /motd maintenance <on|off>\nMOTD » /motd fakeplayer <on|off>\n"
                + "MOTD » /motd max <number>\n" + USAGE;
        // No argument and an unknown argument give the same help, followed by USAGE, which means
        // the executor returned false for both.
        assertEquals(help, server.run("motd"));
        assertEquals(help, server.run("motd foo"));
    }

    @Test
    void badOrMissingArgumentsGiveTheirUsageThenThePluginUsage() {
        assertEquals("MOTD » Usage: /motd maintenance <on|off>\n" + USAGE, server.run("motd maintenance maybe"));
        assertEquals("MOTD » Usage: /motd maintenance <on|off>\n" + USAGE, server.run("motd wartung"));
        assertEquals("MOTD » Usage: /motd fakeplayer <on|off>\n" + USAGE, server.run("motd fakeplayer x"));
        assertEquals("MOTD » Usage: /motd fakeplayer <on|off>\n" + USAGE, server.run("motd fakeplayer"));
        // A word that is not a number gets its own message, while a missing number falls back to
        // the plain usage line.
        assertEquals("MOTD » Invalid number. Usage: /motd max <number>\n" + USAGE, server.run("motd max x"));
        assertEquals("MOTD » Usage: /motd max <number>\n" + USAGE, server.run("motd max"));
    }

    @Test
    void tabCompletesSubcommandsAndSwitches() {
        assertEquals("maintenance, wartung\n", server.run("tab motd W"));
        // run splits with limit -1, so the trailing space leaves an empty last argument and every
        // subcommand is offered.
        assertEquals("reload, maintenance, wartung, fakeplayer, fakespieler, max\n", server.run("tab motd "));
        assertEquals("off, aus\n", server.run("tab motd fakespieler of"));
        assertEquals("on, an, off, aus\n", server.run("tab motd wartung "));
    }

    @Test
    void maintenanceKicksAllButTeamAndOps() {
        server.run("motd maintenance on");
        // motd.bypass is not enough during maintenance, although it gets a player past a full
        // server below.
        assertEquals(kick("§cThe server is in maintenance mode."), server.run("login Alex motd.bypass"));
        assertEquals("allowed\n", server.run("login Tina motd.team"));
        assertEquals("allowed\n", server.run("login Opi op"));
    }

    @Test
    void aFullServerKicksAllButBypassTeamAndOps() {
        server.run("motd max 2");
        assertEquals("allowed\n", server.run("login A"));
        assertEquals("allowed\n", server.run("login B"));
        // A and B were added to the online list when allowed, so C is the third login against a
        // maximum of 2.
        assertEquals(kick("§cThe server is full."), server.run("login C"));
        assertEquals("allowed\n", server.run("login D motd.bypass"));
        assertEquals("allowed\n", server.run("login E motd.team"));
        assertEquals("allowed\n", server.run("login F op"));
    }

    @Test // after the status handshake
    void pingIsRewrittenFromTheConfig() {
        // Tina stays online, which makes the online count 1 and the team count 1 in the version
        // line.
        server.run("login Tina motd.team");
        String ping = server.run("ping 47");
        String head = "version: " + GradientUtil.parseGradientTags("<aqua>Our Server<aqua>") + " ".repeat(100)
                + "§71/20 §8| §bTeam: 1 (protocol -1)\nplayers: 1/20\nhover: " + GradientUtil.parseGradientTags("<gold>Welcome!<gold>")
                + "\nhover: §7Have fun on our server.\nmotd: " + GradientUtil.parseGradientTags("<aqua>Welcome to our server<aqua>");
        // Either of two second motd lines is accepted, so the test does not depend on which one is
        // picked.
        assertTrue(ping.equals(head + "\n§7Have fun!\nfavicon: none\n") || ping.equals(head + "\n§eJoin us now!\nfavicon: none\n"), ping);
    }

    @Test
    void maintenancePingShowsMaintenanceTextsAndFallsBackToServerIcon() throws Exception {
        server.run("motd maintenance on");
        assertTrue(server.run("ping").endsWith("favicon: none\n"));
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", dir.resolve("server-icon.png").toFile());
        String ping = server.run("ping");
        String maintenance = GradientUtil.parseGradientTags("<red>Maintenance<red>");
        assertTrue(ping.contains(" " + maintenance + " (protocol -1)\n"), ping);
        assertTrue(ping.contains("\nmotd: " + maintenance + "\n§7We will be back soon.\n"), ping);
        assertTrue(ping.matches("(?s).*\nfavicon: [1-9][0-9]* chars\n"), ping);
    }

    @Test
    void anEmptyTopListLeavesThePingAsTheServerBuiltIt() {
        MOTD.getPlugin().getConfig().set("motd.normal.top", List.of());
        assertEquals("version: 1.21.4 (protocol 769)\nplayers: 0/20\nmotd: A Minecraft Server\nfavicon: none\n", server.run("ping"));
    }

    @Test
    void gradientTagsAndColourCodes() {
        // The two letters get the hex colours 7f0000 and b00000, the closing tag adds §r, and &a
        // becomes §a.
        assertEquals("§x§7§f§0§0§0§0a§x§b§0§0§0§0§0b§r§a!", GradientUtil.parseGradientTags("<red>ab<red>&a!"));
        // An unclosed tag is left as written.
        assertEquals("<red>ab", GradientUtil.parseGradientTags("<red>ab"));
        assertEquals("§7plain§r", GradientUtil.parseGradientTags("plain"));
        // Fifteen characters over seven colours: the leftover ones keep the red rising
        String text = GradientUtil.parseGradientTags("<green>Fifteen letters<green>");
        // Each coloured letter takes 15 characters: §x, six §digit pairs, then the letter. Index 3
        // is the first red digit, so substring(3, 6) is "7§f" → 7f. The bound stops before the
        // trailing §r.
        for (int i = 3, last = 0; i < text.length() - 2; i += 15) {
            int red = Integer.parseInt(text.substring(i, i + 3).replace("§", ""), 16);
            assertTrue(red >= last, text);
            last = red;
        }
    }
}
