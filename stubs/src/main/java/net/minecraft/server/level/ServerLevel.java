// Stand-in for Minecraft's ServerLevel: a dimension's plain state (level data, entity list, saved data).
package net.minecraft.server.level;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.ServerLevelData;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerLevelData levelData;
    private final ResourceKey<Level> dimension;
    private final LevelStem levelStem;
    private final DimensionDataStorage dataStorage;
    private final List<Entity> entities = new CopyOnWriteArrayList<>();

    public ServerLevel(MinecraftServer server, Executor dispatcher, LevelStorageSource.LevelStorageAccess levelStorageAccess,
                       ServerLevelData levelData, ResourceKey<Level> dimension, LevelStem levelStem, boolean isDebug,
                       long biomeZoomSeed, List<?> customSpawners, boolean tickTime) {
        // The executor, debug flag, biome seed, spawners and tickTime are ignored; time advances
        // only in the server loop.
        this.server = server;
        this.levelData = levelData;
        this.dimension = dimension;
        this.levelStem = levelStem;
        this.dataStorage = new DimensionDataStorage(levelStorageAccess.getDimensionPath(dimension).resolve("data"));
    }

    public MinecraftServer getServer() {
        return server;
    }

    public LevelData getLevelData() {
        return levelData;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public Holder<DimensionType> dimensionTypeRegistration() {
        return levelStem.type();
    }

    public void close() throws IOException {
        // Writes only dirty saved data; Minecraft also closes the level's chunk source.
        dataStorage.save();
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public void resetWeatherCycle() {
        levelData.rainTime = 0;
        levelData.raining = false;
        levelData.thunderTime = 0;
        levelData.thundering = false;
    }

    public void addFreshEntity(Entity entity) {
        // Always adds and returns nothing; Minecraft returns whether the entity was added and
        // refuses a UUID that is already present.
        entity.setLevel(this);
        entities.add(entity);
    }

    public List<Entity> getAllEntities() {
        return entities;
    }

    public <T extends Entity> List<T> getEntities(Class<T> type, Predicate<? super T> predicate) {
        return entities.stream().filter(type::isInstance).map(type::cast).filter(predicate).toList();
    }
}
