// Stand-in for Minecraft's CompoundTag: a mutable compound over adventure-nbt tags, whose nested
// compounds are edited in place.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;

public class CompoundTag {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    CompoundTag(CompoundBinaryTag tag) {
        for (String key : tag.keySet()) {
            BinaryTag value = tag.get(key);
            // Only direct compounds are wrapped; compounds inside lists stay adventure tags,
            // unlike the game's mutable ListTag entries.
            entries.put(key, value instanceof CompoundBinaryTag compound ? new CompoundTag(compound) : value);
        }
    }

    public CompoundTag() {
    }

    CompoundBinaryTag toBinaryTag() {
        Map<String, BinaryTag> tags = new LinkedHashMap<>();
        entries.forEach((key, value) -> tags.put(key, value instanceof CompoundTag compound ? compound.toBinaryTag() : (BinaryTag) value));
        return CompoundBinaryTag.from(tags);
    }

    public void remove(String key) {
        entries.remove(key);
    }

    public CompoundTag getCompoundOrEmpty(String key) {
        return entries.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }
}
