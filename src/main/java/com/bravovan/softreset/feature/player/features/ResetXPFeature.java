/*
 * When the reset-XP option is on, removes the XP seed, total, level, progress and Score entries
 * from a player's saved tag; any key already absent is ignored.
 */
package com.bravovan.softreset.feature.player.features;

import com.bravovan.softreset.SoftReset;
import com.bravovan.softreset.feature.player.PlayerFeature;

import net.minecraft.nbt.CompoundTag;

public class ResetXPFeature extends PlayerFeature {

	@Override
	public void edit(CompoundTag nbt) {
		nbt.remove("XpSeed");
		nbt.remove("XpTotal");
		nbt.remove("XpLevel");
		nbt.remove("Score");
		nbt.remove("XpP");
	}

	@Override
	public boolean isEnabled() {
		return SoftReset.RESET_XP.getValue();
	}

	@Override
	public String getTranslation() {
		return "softreset.config.reset.xp";
	}

}
