// Stand-in for Minecraft 1.21.1's PlayerList: the players online, the ops, joining and leaving (with
// NeoForge's login and logout events) and broadcast messages.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }

    public void placeNewPlayer(ServerPlayer player) {
        // No join message is broadcast here; Minecraft's placeNewPlayer sends every player a
        // yellow "joined the game" line.
        players.add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
    }

    public void removeAll() {
        for (ServerPlayer p : new ArrayList<>(players)) remove(p);
    }

    public void op(UUID player) {
        // This is kept in memory only, while Minecraft also writes ops.json.
        ops.add(player);
    }

    public boolean isOp(UUID player) {
        return ops.contains(player);
    }

    public void broadcastSystemMessage(Component message, boolean actionBar) {
        for (ServerPlayer p : players) p.sendSystemMessage(message, actionBar);
    }
}
