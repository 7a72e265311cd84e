/*
 * When the reset-enderpearls option is on, removes the ender_pearls entry from a player's saved
 * tag; a tag lacking the key is left unchanged.
 */
package com.bravovan.softreset.feature.player.features;

import com.bravovan.softreset.SoftReset;
import com.bravovan.softreset.feature.player.PlayerFeature;

import net.minecraft.nbt.CompoundTag;

public class ResetEnderpearlsPlayerFeature extends PlayerFeature {

	@Override
	public void edit(CompoundTag nbt) {
		nbt.remove("ender_pearls");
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
