/*
 * Turns text holding paired gradient tags such as <red>...<red> into Minecraft colour-formatted
 * text. The single-string parseGradientTags replaces each pair's content with per-character hex
 * colour codes from applyGradient, which blends between consecutive stops of a named palette. It
 * then translates '&' codes into section-sign codes. Palettes sit in a static map filled once at
 * class load and only read afterwards, and the list overload applies the single-string form to
 * each line.
 */
package me.talvivik.motd.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;

/**
 * Utilidad para aplicar gradientes de colores usando tags HTML-like.
 * 
 * <p>Soporta tags de gradientes predefinidos como {@code <green>}, {@code <red>}, etc.
 * que convierten el texto contenido entre dos tags iguales en un gradiente de colores.</p>
 * 
 * <p>Ejemplo de uso: {@code <green>Texto con gradiente verde<green> &bNon gradient}</p>
 */
public class GradientUtil {

    /**
     * Maps a bare tag name, without angle brackets, to its colour stops as six-digit hex strings
     * with no '#'. Every palette has at least two stops, which applyGradient needs so that its
     * segment count is positive.
     */
    private static final Map<String, String[]> GRADIENTS = new HashMap<>();

    static {
        GRADIENTS.put("green", new String[] { "0E7F00", "1FBB08", "3DE626", "52FC33", "7CFF61", "A1FF91", "C2FFC0" });
        GRADIENTS.put("dark_green", new String[] { "006400", "008000", "228B22", "2E8B57", "3CB371", "66CDAA" });
        GRADIENTS.put("red", new String[] { "7F0000", "B00000", "FF0000", "FF4444", "FF7777", "FFAAAA", "FFD1D1" });
        GRADIENTS.put("dark_red", new String[] { "7F0000", "8B0000", "A00000", "B22222", "CD5C5C", "D2691E" });
        GRADIENTS.put("blue", new String[] { "00007F", "0000BF", "0000FF", "4444FF", "7777FF", "AAAADD", "CCDDEE" });
        GRADIENTS.put("dark_blue", new String[] { "00008B", "0000CD", "191970", "1E90FF", "4169E1", "6495ED" });
        GRADIENTS.put("aqua", new String[] { "007F7F", "00BFBF", "00FFFF", "55FFFF", "AAFFFF", "CCFFFF", "E5FFFF" });
        GRADIENTS.put("dark_aqua", new String[] { "008B8B", "00CED1", "20B2AA", "48D1CC", "40E0D0", "AFEEEE" });
        GRADIENTS.put("purple", new String[] { "4B004B", "800080", "A030A0", "C060C0", "DDAADD", "F0CFF0" });
        GRADIENTS.put("dark_purple", new String[] { "4B0082", "6A5ACD", "7B68EE", "9370DB", "8A2BE2", "BA55D3" });
        GRADIENTS.put("yellow", new String[] { "7F7F00", "BFBF00", "FFFF00", "FFFF55", "FFFFAA", "FFFFCC", "FFFFE5" });
        GRADIENTS.put("gold", new String[] { "FFD700", "FFC125", "FFB90F", "FFA500", "FF8C00", "FF7F50" });
        GRADIENTS.put("white", new String[] { "CCCCCC", "DDDDDD", "EEEEEE", "F5F5F5", "FAFAFA", "FFFFFF" });
        GRADIENTS.put("gray", new String[] { "333333", "555555", "777777", "999999", "BBBBBB", "DDDDDD" });
        GRADIENTS.put("dark_gray", new String[] { "1C1C1C", "2F4F4F", "3B3B3B", "4B4B4B", "5C5C5C", "6E6E6E" });
        GRADIENTS.put("orange", new String[] { "FF8000", "FFA040", "FFB060", "FFC080", "FFD0A0", "FFE0C0", "FFF0E0" });
        GRADIENTS.put("black", new String[] { "000000", "080808", "101010", "181818", "202020", "282828" });
        GRADIENTS.put("pink", new String[] { "FF1493", "FF5CAD", "FF87BE", "FFA3CC", "FFC1DA", "FFDDE8", "FFF0F5" });
        GRADIENTS.put("lime", new String[] { "00FF00", "33FF33", "66FF66", "99FF99", "CCFFCC", "E5FFE5" });
        GRADIENTS.put("cyan", new String[] { "00FFFF", "33FFFF", "66FFFF", "99FFFF", "CCFFFF", "E0FFFF" });
    }

    public static String parseGradientTags(String input) {
        if (input == null || input.isEmpty()) {
            return "";
        }

        // Text with no '<', '&' or '§' can hold neither a tag nor a code, so it is wrapped in gray
        // and reset. Any other input gets no default colour.
        if (!input.contains("<") && !input.contains("&") && !input.contains("§")) {
            return ChatColor.GRAY + input + ChatColor.RESET;
        }

        String output = input;

        for (String tag : GRADIENTS.keySet()) {
            String key = "<" + tag + ">";

            while (output.contains(key)) {
                int start = output.indexOf(key);
                // The closing tag is the next occurrence of the same tag. For
                // "<red>ab<red>c<red>", "ab" becomes a gradient; the lone "<red>" left after "c"
                // finds no partner, so the loop breaks and that tag stays as literal text.
                int end = output.indexOf(key, start + key.length());
                if (end == -1)
                    break;

                String content = output.substring(start + key.length(), end);
                String gradient = applyGradient(content, GRADIENTS.get(tag));
                output = output.substring(0, start) + gradient + output.substring(end + key.length());
            }
        }

        // Runs after all gradients, so '&' codes anywhere in the text become colour codes, while
        // gradient output already uses '§'.
        return ChatColor.translateAlternateColorCodes('&', output);
    }
    
    /**
     * Each element goes through the single-string form, so a null element becomes an empty string.
     */
    public static List<String> parseGradientTags(List<String> inputs) {
        List<String> output = new ArrayList<>();
        for (String line : inputs) {
            output.add(parseGradientTags(line));
        }
        return output;
    }

    private static String applyGradient(String text, String[] colors) {
        if (text.isEmpty())
            return "";

        StringBuilder builder = new StringBuilder();
        int length = text.length();
        int segments = colors.length - 1;
        // Example: 14 characters with 7 colors gives 6 segments of 2 characters each. Characters
        // past 6 × 2 stretch the last segment, so the final color is only approached and never
        // reached.
        int charsPerSegment = Math.max(1, length / segments);

        for (int i = 0; i < length; i++) {
            // When the text is shorter than the segment count, charsPerSegment is 1 and each
            // character takes an exact stop. For example, 3 characters with 7 stops get stops 0, 1
            // and 2.
            int segmentIndex = Math.min(i / charsPerSegment, segments - 1);
            int segmentStart = segmentIndex * charsPerSegment;
            // The last segment takes every leftover character. With 15 characters and 7 stops,
            // segment 5 starts at 10 and spans 5 characters.
            int segmentLength = segmentIndex == segments - 1 ? length - segmentStart : charsPerSegment;
            // Progress runs from 0 up to but not including 1, so each segment starts exactly on
            // its first stop.
            double progress = (double) (i - segmentStart) / segmentLength;

            int[] startRGB = hexToRgb(colors[segmentIndex]);
            int[] endRGB = hexToRgb(colors[segmentIndex + 1]);

            int r = interpolate(startRGB[0], endRGB[0], progress);
            int g = interpolate(startRGB[1], endRGB[1], progress);
            int b = interpolate(startRGB[2], endRGB[2], progress);

            builder.append(toMinecraftColorCode(r, g, b)).append(text.charAt(i));
        }

        // Stops the last gradient colour from carrying into text that follows the tag.
        builder.append(ChatColor.RESET);
        return builder.toString();
    }

    private static int interpolate(int start, int end, double progress) {
        // The cast truncates, so blending 0 toward 255 at 0.5 gives 127.
        return (int) (start + (end - start) * progress);
    }

    /**
     * Expects exactly six hex digits, two per channel, with no '#' prefix.
     */
    private static int[] hexToRgb(String hex) {
        return new int[] {
                Integer.parseInt(hex.substring(0, 2), 16),
                Integer.parseInt(hex.substring(2, 4), 16),
                Integer.parseInt(hex.substring(4, 6), 16)
        };
    }

    /**
     * Builds the §x prefix followed by six §-prefixed hex digits, one per nibble. For example, r =
     * 0x1F becomes §1§f.
     */
    private static String toMinecraftColorCode(int r, int g, int b) {
        return "§x" +
                '§' + hexChar(r >> 4) +
                '§' + hexChar(r & 0xF) +
                '§' + hexChar(g >> 4) +
                '§' + hexChar(g & 0xF) +
                '§' + hexChar(b >> 4) +
                '§' + hexChar(b & 0xF);
    }

    private static char hexChar(int nibble) {
        // The mask keeps the index within 0 to 15.
        return "0123456789abcdef".charAt(nibble & 0xF);
    }
}
