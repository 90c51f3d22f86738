// Stand-in for Minecraft 1.21.1's DimensionDataStorage: saved data by name, read from
// <world>/data/<name>.dat on first use and written back there when dirty.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path dataFolder;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Path dataFolder, HolderLookup.Provider registries) {
        this.dataFolder = dataFolder;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            Path file = dataFolder.resolve(name + ".dat");
            try {
                // factory.type() is ignored here, so the read tag is not data-fixed; Minecraft
                // upgrades it by that type before deserializing.
                data = Files.exists(file)
                        ? factory.deserializer().apply(NbtIo.readCompressed(file).getCompound("data"), registries)
                        : factory.constructor().get();
            } catch (IOException e) {
                // A failed read throws in this stub, while Minecraft logs it and starts from a
                // fresh value.
                throw new UncheckedIOException("Could not read saved data " + file, e);
            }
            cache.put(name, data);
        }
        return (T) data;
    }

    public void save() throws IOException {
        Files.createDirectories(dataFolder);
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            if (!e.getValue().isDirty()) continue;
            CompoundTag root = new CompoundTag();
            root.put("data", e.getValue().save(new CompoundTag(), registries));
            NbtIo.writeCompressed(root, dataFolder.resolve(e.getKey() + ".dat"));
            e.getValue().setDirty(false);
        }
    }
}
