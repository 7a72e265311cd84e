// Stand-in for Minecraft's Registry: values by key, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final Map<ResourceKey<T>, Holder.Reference<T>> entries = new LinkedHashMap<>();

    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return Optional.ofNullable(entries.get(key));
    }

    /**
     * Minecraft's register is static and returns the value instead.
     */
    public Registry<T> register(ResourceKey<T> key, T value) {
        entries.put(key, new Holder.Reference<>(value));
        return this;
    }

    public Map<ResourceKey<T>, Holder.Reference<T>> entries() {
        return entries;
    }
}
