// Stand-in for Minecraft's WorldClock: a named clock.
package net.minecraft.world.clock;

public record WorldClock(String name) {
}
