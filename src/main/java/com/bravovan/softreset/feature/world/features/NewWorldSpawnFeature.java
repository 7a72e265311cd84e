package com.bravovan.softreset.feature.world.features;

import com.bravovan.softreset.SoftReset;
import com.bravovan.softreset.feature.world.WorldFeature;
import com.bravovan.softreset.spawnpoint.AngularSpawnFinder;
import com.bravovan.softreset.spawnpoint.SpawnHistoryData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.PlayerSpawnFinder;
import net.minecraft.world.level.storage.LevelData;

public class NewWorldSpawnFeature extends WorldFeature {

    @Override
    public void run(MinecraftServer server) {
        SpawnHistoryData data = SpawnHistoryData.getSpawnHistoryData(server);
        LevelData.RespawnData worldSpawn = server.getRespawnData();
        BlockPos oldSpawn = worldSpawn.pos();
        BlockPos newSpawn = getNewWorldSpawn(server);
        // The stored point is used up here, so the next reset computes a new one from the new spawn.
        data.setNext(null);

        // The old spawn goes into the history before maintenance starts, so later searches in
        // getNewWorldSpawn receive it with the rest of the history.
        data.addToHistory(oldSpawn);

        // Stays set until the async spawn search finishes; only the callback below clears it.
        SoftReset.MAINTENANCE = true;

        // Keep the old yaw and pitch for the new spawn
        // The callback runs on the server thread, and also when the search fails.
        PlayerSpawnFinder.findSpawn(server.overworld(), newSpawn).whenCompleteAsync((foundSpawn, error) -> {
            // BlockPos.containing floors the found position to the block that holds it.
            if (foundSpawn != null) server.setRespawnData(new LevelData.RespawnData(GlobalPos.of(server.overworld().dimension(), BlockPos.containing(foundSpawn)),
                    worldSpawn.yaw(), worldSpawn.pitch()));
            SoftReset.MAINTENANCE = false;
        }, server);
    }

    /**
     * Returns the stored next spawn if there is one. Otherwise it computes a point from the
     * current spawn and history and stores it, so later calls return that same point.
     */
    public static BlockPos getNewWorldSpawn(MinecraftServer server){
        SpawnHistoryData data = SpawnHistoryData.getSpawnHistoryData(server);
        BlockPos savedSpawn = data.getNext();
        if(savedSpawn != null){
            return savedSpawn;
        }
        BlockPos newSpawn = AngularSpawnFinder.findValidPoint(server.getRespawnData().pos(), data.getHistory(), SoftReset.WORLDSPAWN_DISTANCE.getValue());
        data.setNext(newSpawn);
        return newSpawn;
    }

    @Override
    public boolean isEnabled() {
        return SoftReset.ENABLE_NEW_WORLDSPAWN.getValue();
    }

    @Override
    public String getTranslation() {
        return "softreset.config.enable.newworldspawn";
    }
}
