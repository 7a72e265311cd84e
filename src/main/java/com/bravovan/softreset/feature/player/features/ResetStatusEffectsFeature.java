/*
 * When the reset-status-effects option is on, removes the active_effects entry from a player's
 * saved tag; a tag lacking the key is left unchanged.
 */
package com.bravovan.softreset.feature.player.features;

import com.bravovan.softreset.SoftReset;
import com.bravovan.softreset.feature.player.PlayerFeature;

import net.minecraft.nbt.CompoundTag;

public class ResetStatusEffectsFeature extends PlayerFeature {

	@Override
	public void edit(CompoundTag nbt) {
		nbt.remove("active_effects");
	}
	
	@Override
	public boolean isEnabled() {
		return SoftReset.RESET_STATUS_EFFECTS.getValue();
	}
	
	@Override
	public String getTranslation() {
		return "softreset.config.reset.statuseffects";
	}

}
