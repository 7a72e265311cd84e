/*
 * Tests a full soft reset on a server in a temporary folder. The test seeds player files, End data
 * and folders, weather, time and entities, confirms a reset from the console, and checks what was
 * removed, kept or moved. It also checks that the spawn history survives a restart, in both its
 * current and older file forms, and that each new spawn lies DISTANCE from the previous one and at
 * least that far from older ones. ConfigTest reuses the static helpers.
 */
package com.bravovan.softreset;

import static org.junit.jupiter.api.Assertions.*;

import com.bravovan.softreset.spawnpoint.*;

import java.nio.file.*;
import java.util.*;

import net.kyori.adventure.nbt.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.projectile.throwableitemprojectile.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.storage.*;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.*;

class ResetRunTest {

    /**
     * The distance in blocks expected between successive spawns; ConfigTest checks that
     * worldspawn-distance defaults to the same value.
     */
    static final int DISTANCE = 1_000_000;
    /** Every key that some player feature removes. */
    static final List<String> PLAYER_KEYS = List.of("abilities", "attributes", "EnderItems", "ender_pearls", "Invulnerable",
            "AbsorptionAmount", "Health", "foodSaturationLevel", "foodLevel", "foodExhaustionLevel", "foodTickTimer", "Inventory",
            "equipment", "SelectedItemSlot", "recipeBook", "respawn", "Pos", "RootVehicle", "HurtByTimestamp", "SleepTimer",
            "FallFlying", "PortalCooldown", "DeathTime", "Motion", "OnGround", "Dimension", "fall_distance", "Air", "Rotation",
            "warden_spawn_tracker", "Fire", "HurtTime", "active_effects", "XpSeed", "XpTotal", "XpLevel", "Score", "XpP");

    /**
     * Sets each listed key to 1 and adds one key that no feature should remove, so the key set
     * afterwards shows exactly what survived.
     */
    static CompoundBinaryTag tag(List<String> keys, String keptKey) {
        CompoundBinaryTag.Builder tag = CompoundBinaryTag.builder().putInt(keptKey, 1);
        keys.forEach(key -> tag.putInt(key, 1));
        return tag.build();
    }

    /**
     * Creates parent folders, then writes the tag as GZIP-compressed NBT.
     */
    static Path write(Path file, CompoundBinaryTag tag) throws Exception {
        Files.createDirectories(file.getParent());
        BinaryTagIO.writer().write(tag, file, BinaryTagIO.Compression.GZIP);
        return file;
    }

    static Path writePlayer(Path root, String name) throws Exception {
        // UUID is the kept key, so a fully reset player file ends up holding only UUID.
        return write(root.resolve("world/playerdata/" + name + ".dat"), tag(PLAYER_KEYS, "UUID"));
    }

    static CompoundBinaryTag read(Path file) throws Exception {
        return BinaryTagIO.unlimitedReader().read(file, BinaryTagIO.Compression.GZIP);
    }

    static BlockPos nextSpawn(TestServer host) throws Exception {
        // Keeps only digits, minus signs and commas, then splits on commas. For example, an answer
        // such as "Next spawn: 1000100, 64, -100" becomes the three parts 1000100, 64 and -100.
        String[] xyz = host.console("softreset getNextSpawn").replaceAll("[^-\\d,]", "").split(",");
        return new BlockPos(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]));
    }

    static double distance(BlockPos a, BlockPos b) {
        // Measures the distance on X and Z only; Y is ignored.
        return Math.hypot(a.getX() - b.getX(), a.getZ() - b.getZ());
    }

    /** Requests and confirms from the console, then waits until the new spawn is set. */
    static void reset(TestServer host) throws Exception {
        // Compared by reference below, so any new RespawnData object counts as a change.
        LevelData.RespawnData before = host.server.getRespawnData();
        assertTrue(host.console("softreset").startsWith("Soft reset will reset:"));
        assertTrue(host.console("softreset confirm").startsWith("Resetting"));
        // The reset finishes after confirm returns, so this polls until both flags are clear and
        // the respawn data has changed. waitFor gives up after about 10 s without failing; the
        // assertions that follow catch that case.
        TestServer.waitFor(() -> !SoftReset.SHOULD_RUN && !SoftReset.MAINTENANCE && host.server.getRespawnData() != before);
    }

    @Test
    void aConfirmedResetRunsEveryFeatureAndTheNextSpawnMoves(@TempDir Path root) throws Exception {
        Path world = root.resolve("world");
        Path end = world.resolve("dimensions/minecraft/the_end");
        List<Path> players = List.of(writePlayer(root, "alice"), writePlayer(root, "bob"));
        // A file that is not NBT must be skipped and left as it is.
        Path broken = Files.writeString(world.resolve("playerdata/broken.dat"), "not nbt");
        // Folders the reset must empty, each seeded with one file.
        List<Path> cleared = List.of(world.resolve("advancements"), world.resolve("stats"), end.resolve("region"), end.resolve("entities"), end.resolve("poi"));
        for (Path folder : cleared) Files.writeString(Files.createDirectories(folder).resolve("file"), "data");
        // In the dragon fight data, only DataVersion at the top level and exit_portal_location
        // inside data are expected to remain.
        Path fight = write(end.resolve("data/minecraft/ender_dragon_fight.dat"), tag(List.of(), "DataVersion").put("data", tag(List.of(
                "gateways", "dragon_killed", "respawn_time", "needs_state_scanning", "dragon_uuid", "previously_killed"), "exit_portal_location")));

        try (TestServer host = new TestServer(root)) {
            var server = host.server;
            BlockPos oldSpawn = server.getRespawnData().pos();
            // Sets the two extra values to 90 and 10 so the test can check they are carried over
            // to the new spawn.
            server.setRespawnData(new LevelData.RespawnData(GlobalPos.of(Level.OVERWORLD, oldSpawn), 90, 10));
            ServerLevelData levelData = (ServerLevelData) server.overworld().getLevelData();
            // Weather and time are set so that resetting them can be observed.
            levelData.raining = levelData.thundering = true;
            levelData.rainTime = 500;
            levelData.setGameTime(100_000);
            for (ServerLevel level : server.getAllLevels()) {
                // Only dimensions that have a default clock get their clock advanced.
                level.dimensionTypeRegistration().value().defaultClock().ifPresent(clock -> server.clockManager().setTotalTicks(clock, 100_000));
                // Adds one ender pearl per level; afterwards every level must have no entities.
                level.addFreshEntity(new ThrownEnderpearl());
            }
            // Keeps the old End level, to show it is replaced by a new instance rather than
            // cleared.
            ServerLevel oldEnd = server.getLevel(Level.END);
            BlockPos chosen = nextSpawn(host);
            // A delta of 2 allows for rounding to block coordinates.
            assertEquals(DISTANCE, distance(chosen, oldSpawn), 2);

            reset(host);

            assertEquals(new LevelData.RespawnData(GlobalPos.of(Level.OVERWORLD, chosen), 90, 10), server.getRespawnData());
            // After one reset, the history holds exactly the spawn that was replaced.
            assertEquals(List.of(oldSpawn), SpawnHistoryData.getSpawnHistoryData(server).getHistory());
            // Only UUID remains in each player file.
            for (Path player : players) assertEquals(Set.of("UUID"), read(player).keySet());
            assertEquals("not nbt", Files.readString(broken));
            for (Path folder : cleared) assertEquals(0, folder.toFile().list().length, folder.toString());
            assertEquals(Set.of("exit_portal_location"), read(fight).getCompound("data").keySet());
            assertEquals(1, read(fight).getInt("DataVersion"));
            assertNotNull(server.getLevel(Level.END));
            assertNotSame(oldEnd, server.getLevel(Level.END));
            // A value below 1000 shows the time went back from 100 000, with room for ticks that
            // pass during the check.
            assertTrue(levelData.getGameTime() < 1000);
            for (ServerLevel level : server.getAllLevels()) {
                level.dimensionTypeRegistration().value().defaultClock().ifPresent(clock -> assertTrue(server.clockManager().getTotalTicks(clock) < 1000));
                assertTrue(level.getAllEntities().isEmpty());
            }
            assertFalse(levelData.raining || levelData.thundering || levelData.rainTime != 0);

            BlockPos next = nextSpawn(host);
            // The next pick must differ from the current spawn, lie DISTANCE from it, and keep
            // away from the old spawn now in the history.
            assertNotEquals(chosen, next);
            assertEquals(DISTANCE, distance(next, chosen), 2);
            assertTrue(distance(next, oldSpawn) >= DISTANCE - 2);
        }
    }

    @Test
    void theSpawnHistoryIsSavedAndItsOlderListFormIsRead(@TempDir Path root) throws Exception {
        // The older form is a bare array of [x, y, z] arrays.
        Path saved = Files.createDirectories(root.resolve("world/data/softreset")).resolve("world_spawn_history.json");
        Files.writeString(saved, "[[500000,64,0],[0,64,-400000]]");
        List<BlockPos> history = List.of(new BlockPos(500000, 64, 0), new BlockPos(0, 64, -400000));
        BlockPos next;
        try (TestServer host = new TestServer(root)) {
            assertEquals(history, SpawnHistoryData.getSpawnHistoryData(host.server).getHistory());
            next = nextSpawn(host);
            for (BlockPos old : history) assertTrue(distance(next, old) >= DISTANCE - 2);
        }
        // A second server on the same folder reads the history again and offers the same next
        // spawn, so the choice does not change across a restart.
        try (TestServer host = new TestServer(root)) {
            assertEquals(history, SpawnHistoryData.getSpawnHistoryData(host.server).getHistory());
            assertEquals(next, nextSpawn(host));
        }
    }
}
