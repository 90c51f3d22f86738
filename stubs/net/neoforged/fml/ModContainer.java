// Stand-in for FML's ModContainer: a mod's id, and its configs loaded from the game's config folder
// as <modid>-<type>.toml (created with every setting when missing), read again when changed on disk.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    private final String modId;
    private final Path configDir;
    private final Map<Path, IConfigSpec> configs = new LinkedHashMap<>();
    private final Map<Path, String> lastRead = new LinkedHashMap<>();

    public ModContainer(String modId, Path configDir) {
        this.modId = modId;
        this.configDir = configDir;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        Path file = configDir.resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        configs.put(file, spec);
        load(file, spec);
    }

    /** As the game's config watcher: each config file whose text changed since it was read is read again. */
    public void reloadChangedConfigs() {
        configs.forEach((file, spec) -> {
            if (!text(file).equals(lastRead.get(file))) load(file, spec);
        });
    }

    private void load(Path file, IConfigSpec spec) {
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().sync().build()) {
            config.load();
            spec.acceptConfig(config);
        }
        lastRead.put(file, text(file));
    }

    private static String text(Path file) {
        try {
            return Files.exists(file) ? Files.readString(file) : "";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
