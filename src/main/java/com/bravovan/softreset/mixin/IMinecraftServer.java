/*
 * Mixin accessor applied to MinecraftServer. Casting the server to this interface exposes its
 * private levels map, storage access and executor, which ResetEndFeature uses to rebuild the End.
 */
package com.bravovan.softreset.mixin;

import java.util.Map;
import java.util.concurrent.Executor;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MinecraftServer.class)
public interface IMinecraftServer {
    /**
     * Returns the server's own map object, so put and remove change which levels the server holds.
     */
    @Accessor("levels")
    Map<ResourceKey<Level>, ServerLevel> softreset$getLevels();

    @Accessor("storageSource")
    LevelStorageSource.LevelStorageAccess softreset$getStorageSource();

    @Accessor("executor")
    Executor softreset$getExecutor();
}
