// Stand-in for Minecraft's DimensionDataStorage: saved data of one level, kept as JSON files
// data/<namespace>/<path>.json, read through the type's codec and written back when dirty.
package net.minecraft.world.level.storage;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Path dataFolder;
    private final Map<SavedDataType<?>, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    private Path file(SavedDataType<?> type) {
        return dataFolder.resolve(type.id().namespace()).resolve(type.id().path() + ".json");
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, key -> {
            Path file = file(type);
            try {
                // A file that fails to read or decode throws here, whereas Minecraft logs the
                // error and creates fresh data.
                return Files.exists(file) ? type.codec().decode(JsonParser.parseString(Files.readString(file))) : type.constructor().get();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public synchronized void save() throws IOException {
        for (Map.Entry<SavedDataType<?>, SavedData> entry : cache.entrySet()) {
            if (!entry.getValue().isDirty()) continue;
            Path file = file(entry.getKey());
            Files.createDirectories(file.getParent());
            Files.writeString(file, ((Codec<SavedData>) entry.getKey().codec()).encode(entry.getValue()).toString());
            entry.getValue().setDirty(false);
        }
    }
}
