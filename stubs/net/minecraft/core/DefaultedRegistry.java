// Stand-in for Minecraft 1.21.1's defaulted registry: an unknown id reads as the default value
// (air for items) and an unregistered value reads as the default key.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class DefaultedRegistry<T> implements Registry<T> {
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, T> byKey = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

    public DefaultedRegistry(String defaultKey) {
        this.defaultKey = ResourceLocation.tryParse(defaultKey);
    }

    /** Registers the value under the id; an id already taken keeps its first value, which is returned. */
    public T register(ResourceLocation id, T value) {
        T old = byKey.putIfAbsent(id, value);
        if (old != null) return old;
        keys.put(value, id);
        return value;
    }

    @Override
    public T get(ResourceLocation id) {
        T value = byKey.get(id);
        return value != null ? value : byKey.get(defaultKey);
    }

    @Override
    public ResourceLocation getKey(T value) {
        return keys.getOrDefault(value, defaultKey);
    }

    @Override
    public Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(byKey.keySet());
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return byKey.containsKey(id);
    }
}
