/*
 * World features add themselves to a static list when constructed; when enabled, each one runs
 * against the live server in registration order. A shared helper deletes the direct entries of a
 * directory.
 */
package com.bravovan.softreset.feature.world;

import com.bravovan.softreset.feature.Feature;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.minecraft.server.MinecraftServer;

public abstract class WorldFeature extends Feature {

	private static final List<WorldFeature> features = new ArrayList<>();
	
	public WorldFeature() {
		features.add(this);
	}
	
	public abstract void run(MinecraftServer server);
	
	public static List<WorldFeature> getFeatures() {
		return features;
	}
	
	public static void executeEnabled(MinecraftServer server) {
		features.stream().filter(Feature::isEnabled).forEach(feature -> feature.run(server));
	}
	
	public static void clearDirectoryUtil(Path path) {
		// Removes only plain files and empty subdirectories, because File.delete fails on
		// non-empty directories and its result is ignored here. A missing directory leaves nothing
		// to delete.
		Arrays.stream(Objects.requireNonNullElse(path.toFile().listFiles(), new File[0]))
				.forEach(File::delete);
	}
	
}
