package com.valrivex.stockprices;

import host.Host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** Boots the host example in a test folder with the four other mods installed. */
final class Game {
    static final List<String> MODS = List.of("lightmanscurrency", "numismatics", "sdmeconomy", "spudaciousshops");

    private Game() {}

    /** The config file is written first when toml is given; the mod fills in every missing setting. */
    static Host boot(Path dir, String toml) throws IOException {
        if (toml != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/stockprices-common.toml"), toml);
        }
        return new Host(dir, MODS);
    }
}
