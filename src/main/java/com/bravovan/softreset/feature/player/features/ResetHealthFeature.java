/*
 * When the reset-health option is on, removes the Health, AbsorptionAmount and Invulnerable
 * entries from a player's saved tag; any key already absent is ignored.
 */
package com.bravovan.softreset.feature.player.features;

import com.bravovan.softreset.SoftReset;
import com.bravovan.softreset.feature.player.PlayerFeature;

import net.minecraft.nbt.CompoundTag;

public class ResetHealthFeature extends PlayerFeature {

	@Override
	public void edit(CompoundTag nbt) {
		nbt.remove("Invulnerable");
		nbt.remove("AbsorptionAmount");
		nbt.remove("Health");
	}
	
	@Override
	public boolean isEnabled() {
		return SoftReset.RESET_HEALTH.getValue();
	}
	
	@Override
	public String getTranslation() {
		return "softreset.config.reset.health";
	}
	
}
