// Stand-in for FML's ModList: which mods are installed, a host setting.
package net.neoforged.fml;

import java.util.Collection;
import java.util.Set;

public class ModList {
    private static ModList instance;
    private final Set<String> mods;

    private ModList(Collection<String> mods) {
        this.mods = Set.copyOf(mods);
    }

    /**
     * Sets the instance get returns from bare mod ids, not FML's mod files.
     */
    public static ModList of(Collection<String> mods) {
        instance = new ModList(mods);
        return instance;
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }
}
