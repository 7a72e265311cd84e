// Stand-in for Minecraft's NbtAccounter; reads are not size-limited.
package net.minecraft.nbt;

public final class NbtAccounter {
    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}
