/*
 * Handles /motd, where reload rereads the config and prefix, maintenance and fakeplayer toggle
 * booleans, and max sets the player cap. Each setter calls saveConfig so the change reaches the
 * file. The login and ping handlers read these same keys from the live config on every event, so
 * changes apply at once. Every subcommand and on/off value accepts an English or a German alias,
 * and tab completion offers the same words by prefix match on the typed argument.
 */
package me.talvivik.motd.commands;

import java.util.ArrayList;
import java.util.List;

import me.talvivik.motd.MOTD;
import me.talvivik.motd.utils.GradientUtil;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class ConfigCommand implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments or an unknown subcommand, the usage lines are printed and the method
        // reaches the final return false, which also lets Bukkit show the command's own usage
        // text.
        if ((args.length > 0)) {
            // Lower-casing makes subcommands case-insensitive, e.g. RELOAD matches reload.
            switch (args[0].toLowerCase()) {
                case "reload":
                    // Replaces the in-memory config with the file contents and parses the prefix again.
                    MOTD.getPlugin().reloadConfig();
                    MOTD.getPlugin().prefix = GradientUtil.parseGradientTags(MOTD.getPlugin().getConfig().getString("prefix"));
                    // The reply already uses the prefix parsed from the reloaded config, since it
                    // was reassigned just above.
                    sender.sendMessage(MOTD.getPlugin().prefix + "MOTD configuration" + ChatColor.YELLOW + " reloaded.");
                    return true;
                case "maintenance":
                case "wartung":
                    if (args.length > 1) {
                        switch (args[1].toLowerCase()) {
                            case "on":
                            case "an":
                                // set changes only the in-memory config; saveConfig writes it to
                                // the file, otherwise a later reload would bring back the old
                                // value.
                                MOTD.getPlugin().getConfig().set("maintenance", true);
                                MOTD.getPlugin().saveConfig();
                                sender.sendMessage(MOTD.getPlugin().prefix + "Maintenance mode" + ChatColor.GREEN + " enabled.");
                                return true;
                            case "off":
                            case "aus":
                                MOTD.getPlugin().getConfig().set("maintenance", false);
                                MOTD.getPlugin().saveConfig();
                                sender.sendMessage(MOTD.getPlugin().prefix + "Maintenance mode" + ChatColor.RED + " disabled.");
                                return true;
                            default:
                                sender.sendMessage(MOTD.getPlugin().prefix + "Usage: /motd maintenance <on|off>");
                                return false;
                        }
                    } else {
                        sender.sendMessage(MOTD.getPlugin().prefix + "Usage: /motd maintenance <on|off>");
                        return false;
                    }
                case "fakeplayer":
                case "fakespieler":
                    if (args.length > 1) {
                        switch (args[1].toLowerCase()) {
                            case "on":
                            case "an":
                                MOTD.getPlugin().getConfig().set("fakeplayer", true);
                                MOTD.getPlugin().saveConfig();
                                sender.sendMessage(MOTD.getPlugin().prefix + "Fake players" + ChatColor.GREEN + " enabled.");
                                return true;
                            case "off":
                            case "aus":
                                MOTD.getPlugin().getConfig().set("fakeplayer", false);
                                MOTD.getPlugin().saveConfig();
                                sender.sendMessage(MOTD.getPlugin().prefix + "Fake players" + ChatColor.RED + " disabled.");
                                return true;
                            default:
                                sender.sendMessage(MOTD.getPlugin().prefix + "Usage: /motd fakeplayer <on|off>");
                                return false;
                        }
                    } else {
                        sender.sendMessage(MOTD.getPlugin().prefix + "Usage: /motd fakeplayer <on|off>");
                        return false;
                    }
                case "max":
                    if (args.length > 1) {
                        try {
                            // Any int is stored without a range check, e.g. 0 or -5; input such as
                            // abc or 20.5 throws and lands in the catch below.
                            int maxPlayers = Integer.parseInt(args[1]);
                            MOTD.getPlugin().getConfig().set("maxplayer", maxPlayers);
                            MOTD.getPlugin().saveConfig();
                            sender.sendMessage(MOTD.getPlugin().prefix + "Max player count set to " + ChatColor.GREEN + maxPlayers);
                            return true;
                        } catch (NumberFormatException e) {
                            sender.sendMessage(MOTD.getPlugin().prefix + "Invalid number. Usage: /motd max <number>");
                            return false;
                        }
                    } else {
                        sender.sendMessage(MOTD.getPlugin().prefix + "Usage: /motd max <number>");
                        return false;
                    }
                // Unknown subcommands break out of the switch and reach the return false at the
                // end.
                default:
                    sender.sendMessage(MOTD.getPlugin().prefix + "/motd reload");
                    sender.sendMessage(MOTD.getPlugin().prefix + "/motd maintenance <on|off>");
                    sender.sendMessage(MOTD.getPlugin().prefix + "/motd fakeplayer <on|off>");
                    sender.sendMessage(MOTD.getPlugin().prefix + "/motd max <number>");
                    break;
            }
        } else {
            sender.sendMessage(MOTD.getPlugin().prefix + "/motd reload");
            sender.sendMessage(MOTD.getPlugin().prefix + "/motd maintenance <on|off>");
            sender.sendMessage(MOTD.getPlugin().prefix + "/motd fakeplayer <on|off>");
            sender.sendMessage(MOTD.getPlugin().prefix + "/motd max <number>");
        }
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // Positions beyond the second get this empty list rather than null, so Bukkit offers
        // nothing instead of falling back to player names.
        List<String> suggestions = new ArrayList<>();
        if (args.length == 1) {
            // An empty first argument matches every word, because every string starts with the
            // empty string, so all six subcommand names are offered.
            if ("reload".startsWith(args[0].toLowerCase()))
                suggestions.add("reload");
            // A match on either alias adds both, e.g. typing w lists maintenance and wartung.
            if (("maintenance".startsWith(args[0].toLowerCase())) || ("wartung".startsWith(args[0].toLowerCase()))) {
                suggestions.add("maintenance");
                suggestions.add("wartung");
            }
            if (("fakeplayer".startsWith(args[0].toLowerCase())) || ("fakespieler".startsWith(args[0].toLowerCase()))) {
                suggestions.add("fakeplayer");
                suggestions.add("fakespieler");
            }
            if ("max".startsWith(args[0].toLowerCase()))
                suggestions.add("max");
        } else if (args.length == 2) {
            // The subcommand must match exactly here (ignoring case), unlike the prefix match at
            // the first position; max gets no value suggestions.
            if (("maintenance".equalsIgnoreCase(args[0])) || ("wartung".equalsIgnoreCase(args[0]))) {
                // Typing a matches an and aus, so on, an, off and aus are all offered; an empty
                // argument offers all four.
                if (("on".startsWith(args[1].toLowerCase()) || ("an".startsWith(args[1].toLowerCase())))) {
                    suggestions.add("on");
                    suggestions.add("an");
                }
                if (("off".startsWith(args[1].toLowerCase())) || ("aus".startsWith(args[1].toLowerCase()))) {
                    suggestions.add("off");
                    suggestions.add("aus");
                }
            }
            if (("fakeplayer".equalsIgnoreCase(args[0])) || ("fakespieler".equalsIgnoreCase(args[0]))) {
                if (("on".startsWith(args[1].toLowerCase()) || ("an".startsWith(args[1].toLowerCase())))) {
                    suggestions.add("on");
                    suggestions.add("an");
                }
                if (("off".startsWith(args[1].toLowerCase()) || ("aus".startsWith(args[1].toLowerCase())))) {
                    suggestions.add("off");
                    suggestions.add("aus");
                }
            }
        }
        return suggestions;
    }

}
