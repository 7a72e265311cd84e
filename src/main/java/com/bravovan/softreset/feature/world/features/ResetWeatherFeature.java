/*
 * Resets the weather cycle of the overworld only, and other dimensions are not touched.
 */
package com.bravovan.softreset.feature.world.features;

import com.bravovan.softreset.SoftReset;
import com.bravovan.softreset.feature.world.WorldFeature;

import java.util.Optional;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ResetWeatherFeature extends WorldFeature {
    @Override
    public void run(MinecraftServer server) {
        // Optional.ofNullable skips the call when getLevel returns null for the overworld, so a
        // missing overworld does nothing.
        Optional.ofNullable(server.getLevel(Level.OVERWORLD)).ifPresent(ServerLevel::resetWeatherCycle);
    }

    @Override
    public boolean isEnabled() {
        return SoftReset.RESET_WEATHER.getValue();
    }

    @Override
    public String getTranslation() {
        return "softreset.config.reset.weather";
    }
}
