// Stand-in for Minecraft's DimensionType: only the clock that the dimension's time follows.
package net.minecraft.world.level.dimension;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.clock.WorldClock;

public record DimensionType(Optional<Holder<WorldClock>> defaultClock) {
}
