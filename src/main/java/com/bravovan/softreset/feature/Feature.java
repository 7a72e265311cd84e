/*
 * Abstract base for every reset feature. Its static methods run enabled world features before
 * enabled player features, and build a comma-separated list of enabled feature names translated
 * for display.
 */
package com.bravovan.softreset.feature;

import com.bravovan.softreset.feature.player.PlayerFeature;
import com.bravovan.softreset.feature.world.WorldFeature;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public abstract class Feature {

	public abstract boolean isEnabled();
	public abstract String getTranslation();
	
	
	/**
	 * World features run against the server first; player features then rewrite the stored player
	 * data files.
	 */
	public static void runEnabledFeatures(MinecraftServer server) {
		WorldFeature.executeEnabled(server);
		PlayerFeature.executeEnabled(server);
	}
	
	/**
	 * Returns an empty string when nothing is enabled. World feature names come before player
	 * feature names, each group in registration order.
	 */
	public static String getEnabledFeatures() {
		List<String> enabledFeatures = new ArrayList<>();
		
		WorldFeature.getFeatures().stream()
				.filter(Feature::isEnabled)
				.map(feature -> Component.translatable(feature.getTranslation()).getString())
				.forEach(enabledFeatures::add);
		
		
		PlayerFeature.getFeatures().stream()
				.filter(Feature::isEnabled)
				.map(feature -> Component.translatable(feature.getTranslation()).getString())
				.forEach(enabledFeatures::add);
		
		return String.join(", ", enabledFeatures);
	}
	
	
}
