// Stand-in for Minecraft's PlayerSpawnFinder: the world has no terrain, so the search completes on
// the server thread with the bottom centre of the given block.
package net.minecraft.server.level;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class PlayerSpawnFinder {
    public static CompletableFuture<Vec3> findSpawn(ServerLevel level, BlockPos pos) {
        return CompletableFuture.supplyAsync(() -> Vec3.atBottomCenterOf(pos), level.getServer());
    }
}
