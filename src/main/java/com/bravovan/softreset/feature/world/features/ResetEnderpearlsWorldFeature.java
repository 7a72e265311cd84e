/*
 * Removes every thrown ender pearl in every loaded level when run is called. The predicate accepts
 * every pearl, so each pearl entity found by type is discarded. The RESET_ENDERPEARLS flag enables
 * this feature.
 */
package com.bravovan.softreset.feature.world.features;

import com.bravovan.softreset.SoftReset;
import com.bravovan.softreset.feature.world.WorldFeature;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;

public class ResetEnderpearlsWorldFeature extends WorldFeature {

    @Override
    public void run(MinecraftServer server) {

        server.getAllLevels().forEach(level -> level
                .getEntities(EntityTypes.ENDER_PEARL, enderpearl -> true)
                .forEach(ThrownEnderpearl::discard));

    }

    @Override
    public boolean isEnabled() {
        return SoftReset.RESET_ENDERPEARLS.getValue();
    }
    @Override
    public String getTranslation() {
        return "softreset.config.reset.enderpearls";
    }
}
