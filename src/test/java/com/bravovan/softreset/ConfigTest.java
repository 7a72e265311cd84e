/*
 * Tests the Soft Reset config end to end: the file written with defaults at startup, loading a
 * hand-edited file with bad values, the effect of disabled features on a real reset, and editing
 * through the Mod Menu screen. Both tests use the same file, relative to the working directory.
 * The Order(1) test runs before the unannotated one, so it sees the untouched defaults. The file
 * is deleted after the class.
 */
package com.bravovan.softreset;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.*;
import com.terraformersmc.modmenu.api.*;

import java.nio.file.*;
import java.util.*;

import net.fabricmc.loader.api.*;
import net.kyori.adventure.nbt.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.components.*;
import net.minecraft.world.level.storage.*;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.*;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ConfigTest {

    /**
     * A relative path, resolved against the working directory.
     */
    static final Path FILE = Path.of("config", "softreset.json");

    static JsonObject readFile() throws Exception {
        return JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
    }

    /** Later test classes start from the defaults. */
    @AfterAll
    static void removeFile() throws Exception {
        Files.deleteIfExists(FILE);
    }

    @Test
    @Order(1)
    void theFileIsWrittenWithDefaultsAndSwitchedOffFeaturesNeitherListNorRun(@TempDir Path root) throws Exception {
        // Nothing is written first, so this relies on the file already existing when the test
        // starts.
        JsonObject defaults = readFile();
        assertEquals(1_000_000, defaults.getAsJsonObject("world").getAsJsonObject("spawnpoints").get("worldspawn-distance").getAsInt());
        assertTrue(defaults.getAsJsonObject("player").get("reset-hunger").getAsBoolean());

        // This text puts the distance out of range, turns off the weather and hunger resets, gives
        // reset-xp a string, and leaves out the End setting.
        Files.writeString(FILE, """
                {"world": {"spawnpoints": {"worldspawn-distance": 10000001}, "reset-weather": false},
                 "player": {"reset-hunger": false, "reset-xp": "no"}}""");
        SoftReset.CONFIG.load();
        // The out-of-range distance and the string for XP are both ignored, so their previous
        // values remain; the missing End key keeps its value too.
        assertEquals(1_000_000, SoftReset.WORLDSPAWN_DISTANCE.getValue());
        assertTrue(SoftReset.RESET_XP.getValue());
        assertTrue(SoftReset.RESET_END.getValue());

        // A player file that holds every removable key shows which player features actually ran.
        Path player = ResetRunTest.writePlayer(root, "alice");
        try (TestServer host = new TestServer(root)) {
            String features = host.console("softreset");
            // The request lists only enabled features, so the switched-off ones must be absent.
            assertFalse(features.contains("Weather") || features.contains("Hunger"), features);
            // Cancels the listing request so that reset() can make a fresh one.
            assertTrue(host.console("softreset cancel").startsWith("The soft reset was cancelled"));
            ServerLevelData levelData = (ServerLevelData) host.server.overworld().getLevelData();
            // Rain set before the reset must survive, because the weather reset is off.
            levelData.raining = true;
            ResetRunTest.reset(host);
            assertTrue(levelData.raining);
            CompoundBinaryTag after = ResetRunTest.read(player);
            // The hunger keys survive because that feature is off, while XpLevel is removed
            // because reset-xp kept its true value.
            assertTrue(after.keySet().containsAll(List.of("foodSaturationLevel", "foodLevel", "foodExhaustionLevel", "foodTickTimer")));
            assertFalse(after.keySet().contains("XpLevel"));
        }
    }

    /**
     * Finds the first widget on the open screen whose label starts with the given text;
     * orElseThrow fails the test if none does.
     */
    static AbstractWidget widget(String message) {
        return Minecraft.getInstance().screen.children().stream()
                .filter(widget -> widget.getMessage().getString().startsWith(message)).findFirst().orElseThrow();
    }

    static void press(String message) {
        ((Button) widget(message)).onPress();
    }

    @Test
    void theModMenuScreenTogglesTakesValidDistancesOpensSectionsAndSaves() throws Exception {
        Minecraft minecraft = Minecraft.getInstance();
        // Opens the screen the way Mod Menu does, with a null parent, so closing the root screen
        // leaves no screen at all.
        minecraft.setScreen(FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).getFirst().getModConfigScreenFactory().create(null));
        assertEquals("Soft Reset", minecraft.screen.getTitle().getString());
        press("Player");
        press("Recipes: ON");
        assertEquals("Recipes: OFF", widget("Recipes").getMessage().getString());
        // Done on the Player section returns to the root screen, which is where the World button
        // lives.
        press("Done");
        press("World");
        press("Spawnpoints");
        EditBox distance = (EditBox) widget("World spawn distance");
        assertEquals("1000000", distance.getValue());
        // An out-of-range value leaves the option at 1000000, even though the box shows the typed
        // text.
        distance.setValue("10000001");
        assertEquals(1_000_000, SoftReset.WORLDSPAWN_DISTANCE.getValue());
        distance.setValue("250000");
        press("Done");
        assertEquals("World", minecraft.screen.getTitle().getString());
        // Done on World goes back to the root, and Done on the root closes the screen.
        press("Done");
        press("Done");
        assertNull(minecraft.screen);

        // Each Done saved the whole file, so it holds both the recipes edit and the distance edit.
        JsonObject saved = readFile();
        assertFalse(saved.getAsJsonObject("player").get("reset-recipes").getAsBoolean());
        assertEquals(250_000, saved.getAsJsonObject("world").getAsJsonObject("spawnpoints").get("worldspawn-distance").getAsInt());
    }
}
