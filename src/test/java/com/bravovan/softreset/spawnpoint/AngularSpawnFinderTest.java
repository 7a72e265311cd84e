/*
 * Tests AngularSpawnFinder.findValidPoint, which must return a point RADIUS from the spawn, at the
 * spawn's height, and at least RADIUS from every earlier spawn. Each history is run many times, so
 * a result that varies between calls is checked across many samples. When the whole circle is
 * blocked, the finder must still return a point on the circle.
 */
package com.bravovan.softreset.spawnpoint;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import net.minecraft.core.*;

import org.junit.jupiter.api.*;

class AngularSpawnFinderTest {

    static final BlockPos SPAWN = new BlockPos(100, 64, -100);
    static final double RADIUS = 1000;

    static double distance(BlockPos a, BlockPos b) {
        return Math.hypot(a.getX() - b.getX(), a.getZ() - b.getZ());
    }

    @Test
    void pointsAvoidBlockedArcsIncludingOneAcrossAngleZero() {
        // A chord equal to the radius spans 60°, so an old spawn on the circle blocks the
        // directions within 60° of its own.
        List<List<BlockPos>> histories = List.of(
                // An arc from -60° to 60°, split at angle 0
                List.of(new BlockPos(1100, 64, -100)),
                // Arcs around 90° and 180°, and a spawn too far away to block anything
                List.of(new BlockPos(100, 64, 1400), new BlockPos(-1400, 64, -100), new BlockPos(5000, 64, 5000)),
                // The current spawn itself blocks nothing
                List.of(SPAWN, new BlockPos(100, 64, -1100)));
        for (List<BlockPos> history : histories) {
            for (int i = 0; i < 500; i++) {
                BlockPos found = AngularSpawnFinder.findValidPoint(SPAWN, history, RADIUS);
                // The delta of 2 allows for rounding the point to block coordinates.
                assertEquals(RADIUS, distance(found, SPAWN), 2);
                assertEquals(SPAWN.getY(), found.getY());
                for (BlockPos old : history) assertTrue(distance(found, old) >= RADIUS - 2, found + " is near " + old);
            }
        }
    }

    @Test
    void whenEveryAngleIsBlockedAnyPointOnTheCircleIsTaken() {
        // Each old spawn is 500 from SPAWN. A circle point at angle φ from it is 1000 or more away
        // only when 1 250 000 − 1 000 000·cos φ ≥ 1 000 000, that is cos φ ≤ 0.25. So each old
        // spawn blocks about ±75.5°, and the four together cover the whole circle.
        List<BlockPos> history = List.of(new BlockPos(600, 64, -100), new BlockPos(100, 64, 400),
                new BlockPos(-400, 64, -100), new BlockPos(100, 64, -600));
        for (int i = 0; i < 100; i++)
            assertEquals(RADIUS, distance(AngularSpawnFinder.findValidPoint(SPAWN, history, RADIUS), SPAWN), 2);
    }
}
