/*
 * Defines the mod's nested settings and hooks the reset lifecycle into the server. Options are
 * grouped into sub-options (spawnpoints inside world, then world and player) under a single root
 * config bound to "softreset.json". On startup it registers the command tree, an end-of-tick hook
 * and a login hook, then constructs every feature. SHOULD_RUN and MAINTENANCE are the shared
 * state: the command code sets them, the tick hook consumes SHOULD_RUN, and the login hook reads
 * both to turn players away.
 */
package com.bravovan.softreset;

import com.bravovan.dacl.DumbassConfig;
import com.bravovan.dacl.options.BoolOption;
import com.bravovan.dacl.options.IntOption;
import com.bravovan.dacl.options.SubOption;
import com.bravovan.dacl.options.validators.RangeValidator;
import com.bravovan.softreset.commands.SoftResetCommand;
import com.bravovan.softreset.feature.Feature;
import com.bravovan.softreset.feature.player.features.ResetAbilitiesFeature;
import com.bravovan.softreset.feature.player.features.ResetAttributesFeature;
import com.bravovan.softreset.feature.player.features.ResetEnderchestsFeature;
import com.bravovan.softreset.feature.player.features.ResetEnderpearlsPlayerFeature;
import com.bravovan.softreset.feature.player.features.ResetHealthFeature;
import com.bravovan.softreset.feature.player.features.ResetHungerFeature;
import com.bravovan.softreset.feature.player.features.ResetInventoriesFeature;
import com.bravovan.softreset.feature.player.features.ResetRecipesFeature;
import com.bravovan.softreset.feature.player.features.ResetSpawnsFeature;
import com.bravovan.softreset.feature.player.features.ResetStatusEffectsFeature;
import com.bravovan.softreset.feature.player.features.ResetXPFeature;
import com.bravovan.softreset.feature.world.features.NewWorldSpawnFeature;
import com.bravovan.softreset.feature.world.features.ResetAdvancementsFeature;
import com.bravovan.softreset.feature.world.features.ResetEndFeature;
import com.bravovan.softreset.feature.world.features.ResetEnderpearlsWorldFeature;
import com.bravovan.softreset.feature.world.features.ResetStatisticsFeature;
import com.bravovan.softreset.feature.world.features.ResetTimeFeature;
import com.bravovan.softreset.feature.world.features.ResetWeatherFeature;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerLoginConnectionEvents;
import net.minecraft.network.chat.Component;

public class SoftReset implements ModInitializer {

    /**
     * Set to true only by the confirm subcommand and set back to false by the tick hook after the
     * features have run; while true, new reset requests are refused and logins are rejected.
     */
    public static boolean SHOULD_RUN = false;
    /**
     * Toggled only by the maintenance enable/disable subcommands; unlike SHOULD_RUN nothing clears
     * it automatically, so logins stay blocked until an operator disables it.
     */
    public static boolean MAINTENANCE = false;

    // SPAWNPOINTS OPTIONS
    public static final BoolOption ENABLE_NEW_WORLDSPAWN = new BoolOption(
        Component.translatable("softreset.config.enable.newworldspawn"), "enable-new-worldspawn", true
    );

    public static final BoolOption RESET_SPAWNPOINTS = new BoolOption(
        Component.translatable("softreset.config.reset.spawnpoints"), "reset-spawnpoints", true
    );

    /**
     * Defaults to 1,000,000; the RangeValidator limits accepted values to 0 through 10,000,000
     * inclusive.
     */
    public static final IntOption WORLDSPAWN_DISTANCE = new IntOption(
        Component.translatable("softreset.config.distance.worldspawn"),
        "worldspawn-distance",
        1_000_000,
        new RangeValidator(0, 10_000_000)
    );

    /**
     * Groups the world-spawn toggle, its distance and the per-player spawn reset; it is itself
     * added as a child of WORLD below, giving a two-level group.
     */
    public static final SubOption SPAWNPOINTS = SubOption.builder(
        Component.translatable("softreset.config.spawnpoints"),
        "spawnpoints"
    )
        .withOption(ENABLE_NEW_WORLDSPAWN)
        .withOption(WORLDSPAWN_DISTANCE)
        .withOption(RESET_SPAWNPOINTS)
        .build();

    // WORLD OPTIONS
    public static final BoolOption RESET_END = new BoolOption(
        Component.translatable("softreset.config.reset.end"), "reset-end", true
    );

    public static final BoolOption RESET_TIME = new BoolOption(
        Component.translatable("softreset.config.reset.time"), "reset-time", true
    );

    public static final BoolOption RESET_WEATHER = new BoolOption(
        Component.translatable("softreset.config.reset.weather"), "reset-weather", true
    );

    public static final SubOption WORLD = SubOption.builder(
        Component.translatable("softreset.config.world"), "world"
    )
        .withOption(SPAWNPOINTS)
        .withOption(RESET_END)
        .withOption(RESET_TIME)
        .withOption(RESET_WEATHER)
        .build();

    // PLAYER OPTIONS
    public static final BoolOption RESET_INVENTORIES = new BoolOption(
        Component.translatable("softreset.config.reset.inventories"), "reset-inventories", true
    );

    public static final BoolOption RESET_ENDERCHESTS = new BoolOption(
        Component.translatable("softreset.config.reset.enderchests"), "reset-enderchests", true
    );

    public static final BoolOption RESET_XP = new BoolOption(
        Component.translatable("softreset.config.reset.xp"), "reset-xp", true
    );

    /**
     * Advancements and statistics are toggled from the player group even though the features that
     * implement them are imported from the world features package.
     */
    public static final BoolOption RESET_ADVANCEMENTS = new BoolOption(
        Component.translatable("softreset.config.reset.advancements"), "reset-advancements", true
    );

    public static final BoolOption RESET_STATISTICS = new BoolOption(
        Component.translatable("softreset.config.reset.statistics"), "reset-statistics", true
    );

    public static final BoolOption RESET_RECIPES = new BoolOption(
        Component.translatable("softreset.config.reset.recipes"), "reset-recipes", true
    );

    public static final BoolOption RESET_HEALTH = new BoolOption(
        Component.translatable("softreset.config.reset.health"), "reset-health", true
    );

    public static final BoolOption RESET_HUNGER = new BoolOption(
        Component.translatable("softreset.config.reset.hunger"), "reset-hunger", true
    );

    public static final BoolOption RESET_STATUS_EFFECTS = new BoolOption(
        Component.translatable("softreset.config.reset.statuseffects"), "reset-status-effects", true
    );

    public static final BoolOption RESET_ABILITIES = new BoolOption(
        Component.translatable("softreset.config.reset.abilities"), "reset-abilities", true
    );

    public static final BoolOption RESET_ATTRIBUTES = new BoolOption(
        Component.translatable("softreset.config.reset.attributes"), "reset-attributes", true
    );

    public static final BoolOption RESET_ENDERPEARLS = new BoolOption(
        Component.translatable("softreset.config.reset.enderpearls"), "reset-enderpearls", true
    );

    public static final SubOption PLAYER = SubOption.builder(
        Component.translatable("softreset.config.player"), "player"
    )
        .withOption(RESET_INVENTORIES)
        .withOption(RESET_ENDERCHESTS)
        .withOption(RESET_XP)
        .withOption(RESET_ADVANCEMENTS)
        .withOption(RESET_STATISTICS)
        .withOption(RESET_RECIPES)
        .withOption(RESET_HEALTH)
        .withOption(RESET_HUNGER)
        .withOption(RESET_STATUS_EFFECTS)
        .withOption(RESET_ABILITIES)
        .withOption(RESET_ATTRIBUTES)
        .withOption(RESET_ENDERPEARLS)
        .build();

    /**
     * Root of the settings tree; only WORLD and PLAYER are attached directly, and every other
     * option reaches it through those groups.
     */
    public static final DumbassConfig CONFIG = DumbassConfig.builder(
        Component.translatable("softreset.config.title"), "softreset.json"
    )
        .withOption(WORLD)
        .withOption(PLAYER)
        .build();

    @Override
    public void onInitialize() {
        // Registration only hooks the command callback; the commands become available when the
        // server builds its dispatcher.
        SoftResetCommand.register();

        // Checked at the end of every server tick. Confirming kicks players, but disconnects are
        // not instant, so the features wait until the player list is actually empty; the flag is
        // then cleared so one confirm runs the features exactly once. If runEnabledFeatures
        // throws, the flag is not cleared.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (SHOULD_RUN && server.getPlayerList().getPlayers().isEmpty()) {
                Feature.runEnabledFeatures(server);
                SHOULD_RUN = false;
            }
        });

        ServerLoginConnectionEvents.QUERY_START.register((
            handler, server, sender, synchronizer
        ) -> {
            // Refusing logins during the query phase keeps the server empty between the kick and
            // the reset, and for as long as maintenance is on. The key is resolved to a plain
            // string on the server before sending, so the client receives text rather than a
            // translation key.
            if (SHOULD_RUN || MAINTENANCE)
                handler.disconnect(Component.literal(Component.translatable("softreset.message.kick").getString()));
        });

        // Register features. Constructing each feature is the whole registration; the instances
        // are not kept here.
        new NewWorldSpawnFeature();
        new ResetSpawnsFeature();
        new ResetEndFeature();
        new ResetTimeFeature();
        new ResetWeatherFeature();
        new ResetInventoriesFeature();
        new ResetEnderchestsFeature();
        new ResetXPFeature();
        new ResetAdvancementsFeature();
        new ResetStatisticsFeature();
        new ResetRecipesFeature();
        new ResetHealthFeature();
        new ResetHungerFeature();
        new ResetStatusEffectsFeature();
        new ResetAbilitiesFeature();
        new ResetAttributesFeature();
        new ResetEnderpearlsPlayerFeature();
        new ResetEnderpearlsWorldFeature();
    }
}
