/*
 * When the reset-hunger option is on, removes the food level, saturation, exhaustion and tick
 * timer entries from a player's saved tag; any key already absent is ignored.
 */
package com.bravovan.softreset.feature.player.features;

import com.bravovan.softreset.SoftReset;
import com.bravovan.softreset.feature.player.PlayerFeature;

import net.minecraft.nbt.CompoundTag;

public class ResetHungerFeature extends PlayerFeature {

	@Override
	public void edit(CompoundTag nbt) {
		nbt.remove("foodSaturationLevel");
		nbt.remove("foodLevel");
		nbt.remove("foodExhaustionLevel");
		nbt.remove("foodTickTimer");
	}

	@Override
	public boolean isEnabled() {
		return SoftReset.RESET_HUNGER.getValue();
	}
	
	@Override
	public String getTranslation() {
		return "softreset.config.reset.hunger";
	}

}
