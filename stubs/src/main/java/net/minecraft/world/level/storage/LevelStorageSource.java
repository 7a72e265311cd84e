// Stand-in for Minecraft's LevelStorageSource: the folder of one world.
package net.minecraft.world.level.storage;

import java.nio.file.Path;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class LevelStorageSource {
    public static class LevelStorageAccess {
        private final Path levelDirectory;

        public LevelStorageAccess(Path levelDirectory) {
            this.levelDirectory = levelDirectory;
        }

        public Path getLevelPath(LevelResource resource) {
            return levelDirectory.resolve(resource.id());
        }

        /** The overworld lives in the world folder, other dimensions in dimensions/namespace/path. */
        public Path getDimensionPath(ResourceKey<Level> dimension) {
            if (dimension.equals(Level.OVERWORLD)) return levelDirectory;
            return levelDirectory.resolve("dimensions").resolve(dimension.location().namespace()).resolve(dimension.location().path());
        }
    }
}
