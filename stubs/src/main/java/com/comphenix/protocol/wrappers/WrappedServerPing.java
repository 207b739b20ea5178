// Stand-in for ProtocolLib's com.comphenix.protocol.wrappers.WrappedServerPing, written from the plug-in's calls; not
// the real one. It holds the fields of a status response.
package com.comphenix.protocol.wrappers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class WrappedServerPing implements Cloneable {

    private String motd;
    private int playersOnline;
    private int playersMaximum;
    private List<WrappedGameProfile> players = new ArrayList<>();
    private String versionName;
    private int versionProtocol;
    private CompressedImage favicon;

    public String getMotD() {
        return motd;
    }

    public void setMotD(String motd) {
        this.motd = motd;
    }

    public int getPlayersOnline() {
        return playersOnline;
    }

    public void setPlayersOnline(int playersOnline) {
        this.playersOnline = playersOnline;
    }

    public int getPlayersMaximum() {
        return playersMaximum;
    }

    public void setPlayersMaximum(int playersMaximum) {
        this.playersMaximum = playersMaximum;
    }

    /**
     * Gives the stored list itself, so changing it changes the ping; ProtocolLib returns an
     * immutable list here.
     */
    public List<WrappedGameProfile> getPlayers() {
        return players;
    }

    public void setPlayers(Iterable<? extends WrappedGameProfile> profiles) {
        players = new ArrayList<>();
        profiles.forEach(players::add);
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionProtocol() {
        return versionProtocol;
    }

    public void setVersionProtocol(int versionProtocol) {
        this.versionProtocol = versionProtocol;
    }

    public CompressedImage getFavicon() {
        return favicon;
    }

    public void setFavicon(CompressedImage favicon) {
        this.favicon = favicon;
    }

    public WrappedServerPing deepClone() {
        try {
            // Setters replace the players list, never change it, so the copy may share it.
            return (WrappedServerPing) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public static class CompressedImage {

        private final String encoded;

        private CompressedImage(String encoded) {
            this.encoded = encoded;
        }

        /** The PNG as the data URI a client reads. */
        public static CompressedImage fromPng(InputStream input) throws IOException {
            return new CompressedImage("data:image/png;base64," + Base64.getEncoder().encodeToString(input.readAllBytes()));
        }

        public String toEncodedText() {
            return encoded;
        }
    }
}
