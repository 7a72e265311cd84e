/*
 * Sets time back to zero in every loaded level. Each level's game time is set to 0 through its
 * ServerLevelData. If the level's dimension type has a default clock, that clock's total ticks are
 * also set to 0 in the shared server clock manager.
 */
package com.bravovan.softreset.feature.world.features;

import com.bravovan.softreset.SoftReset;
import com.bravovan.softreset.feature.world.WorldFeature;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.level.storage.ServerLevelData;

public class ResetTimeFeature extends WorldFeature {

    @Override
    public void run(MinecraftServer server) {
        ServerClockManager clockManager = server.clockManager();
        for(ServerLevel level : server.getAllLevels()){
            ((ServerLevelData)level.getLevelData()).setGameTime(0L);

            // Dimensions without a default clock get only their game time reset, and the clock
            // manager is left untouched for them.
            level.dimensionTypeRegistration().value().defaultClock().ifPresent(clock ->
                    clockManager.setTotalTicks(clock, 0L));
        }
    }

    @Override
    public boolean isEnabled() {
        return SoftReset.RESET_TIME.getValue();
    }

    @Override
    public String getTranslation() {
        return "softreset.config.reset.time";
    }
}
