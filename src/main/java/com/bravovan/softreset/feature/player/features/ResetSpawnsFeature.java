/*
 * When the reset-spawnpoints option is on, strips a player's respawn point from the saved tag. It
 * also removes position, dimension, vehicle, motion, rotation and various timers and state flags.
 */
package com.bravovan.softreset.feature.player.features;

import com.bravovan.softreset.SoftReset;
import com.bravovan.softreset.feature.player.PlayerFeature;

import net.minecraft.nbt.CompoundTag;

public class ResetSpawnsFeature extends PlayerFeature {

	@Override
	public void edit(CompoundTag nbt) {
		// Each removal is independent and keys the tag lacks are ignored, so the order of these
		// lines carries no meaning.
		nbt.remove("respawn");
		nbt.remove("Pos");
		nbt.remove("RootVehicle");
		nbt.remove("HurtByTimestamp");
		nbt.remove("SleepTimer");
		nbt.remove("FallFlying");
		nbt.remove("PortalCooldown");
		nbt.remove("DeathTime");
		nbt.remove("Motion");
		nbt.remove("OnGround");
		nbt.remove("Dimension");
		nbt.remove("fall_distance");
		nbt.remove("Air");
		nbt.remove("Rotation");
		nbt.remove("warden_spawn_tracker");
		nbt.remove("Fire");
		nbt.remove("HurtTime");
	}
	
	@Override
	public boolean isEnabled() {
		return SoftReset.RESET_SPAWNPOINTS.getValue();
	}

	@Override
	public String getTranslation() {
		return "softreset.config.reset.spawnpoints";
	}

}
