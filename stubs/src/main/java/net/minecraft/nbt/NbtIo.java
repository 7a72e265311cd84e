// Stand-in for Minecraft's NbtIo: gzip NBT files, read and written through adventure-nbt.
package net.minecraft.nbt;

import java.io.IOException;
import java.nio.file.Path;

import net.kyori.adventure.nbt.BinaryTagIO;

public class NbtIo {
    public static CompoundTag readCompressed(Path file, NbtAccounter accounter) throws IOException {
        return new CompoundTag(BinaryTagIO.unlimitedReader().read(file, BinaryTagIO.Compression.GZIP));
    }

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        BinaryTagIO.writer().write(tag.toBinaryTag(), file, BinaryTagIO.Compression.GZIP);
    }
}
