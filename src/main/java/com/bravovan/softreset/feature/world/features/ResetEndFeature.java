/*
 * Replaces the End with a freshly built level while the server keeps running. run takes the old
 * End out of the server's level map through the IMinecraftServer accessor and closes it. It then
 * clears its entity, poi and region folders and strips dragon-fight progress from the saved fight
 * file. Finally it builds a new ServerLevel from the old one's level data and dimension key and
 * puts it back under Level.END. If the End is not loaded nothing happens, and if rebuilding fails
 * the End stays out of the map.
 */
package com.bravovan.softreset.feature.world.features;

import com.bravovan.softreset.SoftReset;
import com.bravovan.softreset.feature.world.WorldFeature;
import com.bravovan.softreset.mixin.IMinecraftServer;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.ServerLevelData;

public class ResetEndFeature extends WorldFeature {

    /**
     * Each of these three subfolders of the_end goes to the inherited clearDirectoryUtil, while
     * the data folder is left for clearDragonFightData.
     */
    private void clearEndData(Path endDir){
        clearDirectoryUtil(endDir.resolve("entities"));
        clearDirectoryUtil(endDir.resolve("poi"));
        clearDirectoryUtil(endDir.resolve("region"));
    }

    private void clearDragonFightData(Path endDir) {
        try {
            Path dragonFight = endDir.resolve("data").resolve("minecraft").resolve("ender_dragon_fight.dat");
            // A missing file means there is no fight state to strip, so no file is created.
            if(!dragonFight.toFile().exists()){
                return;
            }
            CompoundTag nbt = NbtIo.readCompressed(dragonFight, NbtAccounter.unlimitedHeap());

            // Only these six keys of the nested data compound are dropped, and the rest of the
            // root tag is written back to the same path. An IOException from reading or writing is
            // ignored.
            CompoundTag data = nbt.getCompoundOrEmpty("data");
            data.remove("gateways");
            data.remove("dragon_killed");
            data.remove("respawn_time");
            data.remove("needs_state_scanning");
            data.remove("dragon_uuid");
            data.remove("previously_killed");

            NbtIo.writeCompressed(nbt, dragonFight);
        } catch (IOException ignored) {

        }

    }

    private ServerLevel recreateEnd(MinecraftServer server, IMinecraftServer accessor, ServerLevel oldEnd){
        Optional<Registry<LevelStem>> stemRegistry = server.registryAccess().lookup(Registries.LEVEL_STEM);

        // Returns null when the level-stem registry or its END entry is missing, and run then
        // leaves no End in the map.
        if(stemRegistry.isEmpty()) return null;

        // The new level reuses the old End's level data object and dimension key, and it takes the
        // executor and storage access from the server's private fields.
        return stemRegistry.get().get(LevelStem.END).map(levelStemReference -> new ServerLevel(
                server,
                accessor.softreset$getExecutor(),
                accessor.softreset$getStorageSource(),
                (ServerLevelData) oldEnd.getLevelData(),
                oldEnd.dimension(),
                levelStemReference.value(),
                server.getWorldData().isDebugWorld(),
                BiomeManager.obfuscateSeed(server.getWorldGenSettings().options().seed()),
                List.of(),
                true
        )).orElse(null);
    }

    @Override
    public void run(MinecraftServer server) {

        ServerLevel end = server.getLevel(Level.END);
        if(end == null) return;

        IMinecraftServer accessor = (IMinecraftServer) server;

        // Removed from the map first, so the server no longer holds the old level when it is
        // closed and its files are deleted.
        accessor.softreset$getLevels().remove(Level.END);
        try {
            // Closed before its files are cleared, which a failed close does not stop.
            end.close();
        } catch (IOException ignored) {

        }

        Path endDir = server.getWorldPath(LevelResource.ROOT).resolve("dimensions").resolve("minecraft").resolve("the_end");
        clearEndData(endDir);
        clearDragonFightData(endDir);

        ServerLevel newEnd = recreateEnd(server, accessor, end);
        if(newEnd != null){
            accessor.softreset$getLevels().put(Level.END, newEnd);
        }
    }

    @Override
    public boolean isEnabled(){
        return SoftReset.RESET_END.getValue();
    }

    @Override
    public String getTranslation() {
        return "softreset.config.reset.end";
    }
}
