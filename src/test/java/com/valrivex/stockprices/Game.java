package com.valrivex.stockprices;

import com.valrivex.stockprices.market.MarketData;

import host.Host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Boots the host example in a test folder with the four other mods installed, and stops it after each test. */
abstract class Game {
    static final List<String> MODS = List.of("lightmanscurrency", "numismatics", "sdmeconomy", "spudaciousshops");

    @TempDir
    Path dir;
    Host host;

    @AfterEach
    void stop() {
        if (host != null) host.run("stop");
    }

    /** The config file is written first when toml is given; the mod fills in every missing setting. */
    Host boot(String toml) throws IOException {
        if (toml != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/stockprices-common.toml"), toml);
        }
        return host = new Host(dir, MODS);
    }

    MarketData.Entry entry(String item) {
        return MarketData.get(host.server).peek(id(item));
    }

    static ResourceLocation id(String s) {
        return ResourceLocation.tryParse(s);
    }

    static ItemStack stack(String id, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.get(id(id)), count);
    }
}
