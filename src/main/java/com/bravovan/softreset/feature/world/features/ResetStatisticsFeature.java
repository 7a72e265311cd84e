/*
 * Resets player statistics by passing the world's stats folder to the inherited clearDirectoryUtil
 * when run is called. isEnabled reads the RESET_STATISTICS config flag, and getTranslation gives
 * this option's label key.
 */
package com.bravovan.softreset.feature.world.features;

import com.bravovan.softreset.SoftReset;
import com.bravovan.softreset.feature.world.WorldFeature;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public class ResetStatisticsFeature extends WorldFeature {

    @Override
    public void run(MinecraftServer server) {
        clearDirectoryUtil(server.getWorldPath(LevelResource.PLAYER_STATS_DIR));
    }

    @Override
    public boolean isEnabled() {
        return SoftReset.RESET_STATISTICS.getValue();
    }

    @Override
    public String getTranslation() {
        return "softreset.config.reset.statistics";
    }
}
