// Stand-in for Minecraft's RegistryAccess: the registries by their keys.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) {
        return Optional.ofNullable((Registry<E>) registries.get(key));
    }

    public <E> RegistryAccess add(ResourceKey<Registry<E>> key, Registry<E> registry) {
        registries.put(key, registry);
        return this;
    }
}
