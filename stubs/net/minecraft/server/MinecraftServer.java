// Stand-in for Minecraft 1.21.1's MinecraftServer: one overworld, its players and commands, the tick
// loop, and the start and stop with NeoForge's lifecycle events. The world folder keeps level.dat
// (seed and day time) and data/ (the saved data); no chunks or player files are written.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final Path worldDir;
    private final HolderLookup.Provider registries = new HolderLookup.Provider() {};
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private int tickCount;

    /** Opens the world in this folder, or makes a new one with this seed. */
    public MinecraftServer(Path worldDir, long newWorldSeed) throws IOException {
        this.worldDir = worldDir;
        CompoundTag data = Files.exists(levelDat()) ? NbtIo.readCompressed(levelDat()).getCompound("Data") : null;
        long seed = data != null ? data.getLong("seed") : newWorldSeed;
        long dayTime = data != null ? data.getLong("DayTime") : 0;
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, seed, dayTime,
                new DimensionDataStorage(worldDir.resolve("data"), registries)));
    }

    private Path levelDat() {
        return worldDir.resolve("level.dat");
    }

    public void start() {
        ServerLifecycleHooks.handleServerStarting(this);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public void tickServer() {
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Players leave, the saved data and level.dat are written, the chunks unload. */
    public void stopServer() throws IOException {
        ServerLifecycleHooks.handleServerStopping(this);
        playerList.removeAll();
        overworld().getDataStorage().save();
        CompoundTag data = new CompoundTag();
        data.putLong("seed", overworld().getSeed());
        data.putLong("DayTime", overworld().getDayTime());
        CompoundTag root = new CompoundTag();
        root.put("Data", data);
        Files.createDirectories(worldDir);
        NbtIo.writeCompressed(root, levelDat());
        for (ServerLevel level : levels.values()) level.unloadAll();
        ServerLifecycleHooks.handleServerStopped(this);
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public int getTickCount() { return tickCount; }
}
