/*
 * When the reset-recipes option is on, removes the recipeBook entry from a player's saved tag; a
 * tag lacking the key is left unchanged.
 */
package com.bravovan.softreset.feature.player.features;

import com.bravovan.softreset.SoftReset;
import com.bravovan.softreset.feature.player.PlayerFeature;

import net.minecraft.nbt.CompoundTag;

public class ResetRecipesFeature extends PlayerFeature {

	@Override
	public void edit(CompoundTag nbt) {
		nbt.remove("recipeBook");
	}
	
	@Override
	public boolean isEnabled() {
		return SoftReset.RESET_RECIPES.getValue();
	}
	
	@Override
	public String getTranslation() {
		return "softreset.config.reset.recipes";
	}

}
