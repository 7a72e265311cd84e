/*
 * When the reset-inventories option is on, removes the Inventory, equipment and selected hotbar
 * slot entries from a player's saved tag; any key already absent is ignored.
 */
package com.bravovan.softreset.feature.player.features;

import com.bravovan.softreset.SoftReset;
import com.bravovan.softreset.feature.player.PlayerFeature;

import net.minecraft.nbt.CompoundTag;

public class ResetInventoriesFeature extends PlayerFeature {

	@Override
	public void edit(CompoundTag nbt) {
		nbt.remove("Inventory");
		nbt.remove("equipment");
		nbt.remove("SelectedItemSlot");
	}

	@Override
	public boolean isEnabled() {
		return SoftReset.RESET_INVENTORIES.getValue();
	}

	@Override
	public String getTranslation() {
		return "softreset.config.reset.inventories";
	}

}
