/*
 * Player-data features add themselves to a shared static list when constructed. executeEnabled
 * reads each .dat file in the world's player data directory and lets every enabled feature edit
 * the decoded tag, in registration order. It then writes the tag back compressed. A file that
 * fails to read or write is skipped, and the remaining files still get processed.
 */
package com.bravovan.softreset.feature.player;

import com.bravovan.softreset.feature.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public abstract class PlayerFeature extends Feature {

	private static final List<PlayerFeature> features = new ArrayList<>();
	
	public PlayerFeature() {
		features.add(this);
	}
	
	public abstract void edit(CompoundTag nbt);
	
	public static List<PlayerFeature> getFeatures() {
		return features;
	}
	
	public static void executeEnabled(MinecraftServer server) {
		
		Path playerDirPath = server.getWorldPath(LevelResource.PLAYER_DATA_DIR);
		// listFiles returns null when the directory is missing or unreadable; null falls back to
		// an empty array, so the loop simply does nothing.
		List<Path> files = Arrays.stream(Objects.requireNonNullElse(playerDirPath.toFile().listFiles((dir, name) -> name.endsWith(".dat")), new File[0]))
				.map(File::toPath).toList();
		
		for (Path file : files) {
			try {
				CompoundTag nbt = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
				
				features.stream()
						.filter(Feature::isEnabled)
						.forEach(feature -> feature.edit(nbt));
				
				NbtIo.writeCompressed(nbt, file);
			} catch (IOException e) {
				// Skip this or otherwise the whole thing fails
			}
		}
		
	}
		
}
