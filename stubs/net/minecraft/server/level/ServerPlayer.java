// Stand-in for Minecraft 1.21.1's ServerPlayer: a player on the server. What reaches its client (chat,
// command feedback, action-bar text) is kept in `received`, in order.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final List<String> received = new ArrayList<>();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, UUID uuid, String name) {
        super(uuid, name);
        this.server = server;
    }

    /** 4 for an op, else 0. */
    public int getPermissionLevel() {
        // Every op gets 4 here; Minecraft takes each op's level from its ops list, set by
        // server.properties.
        return server.getPlayerList().isOp(getUUID()) ? 4 : 0;
    }

    @Override
    public boolean hasPermissions(int level) {
        return getPermissionLevel() >= level;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, getPermissionLevel());
    }

    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    public void sendSystemMessage(Component message, boolean actionBar) {
        received.add((actionBar ? "[action bar] " : "") + message.getString());
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        sendSystemMessage(message, actionBar);
    }

    public OptionalInt openMenu(MenuProvider provider) {
        // Minecraft closes the open menu first and wraps the id from 1 to 100; here neither
        // happens.
        containerMenu = provider.createMenu(++containerCounter, getInventory(), this);
        return OptionalInt.of(containerCounter);
    }
}
