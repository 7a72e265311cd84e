/*
 * Implements the softreset command tree as a two-step confirm flow guarded by static locks. A bare
 * softreset records who asked, either a player's connection or the console, and starts a 10-second
 * timeout. Confirm or cancel is accepted only from that same requester; confirm clears the lock,
 * kicks everyone and sets SoftReset.SHOULD_RUN so the tick hook performs the reset. The
 * maintenance subcommands toggle and report SoftReset.MAINTENANCE, and getNextSpawn reports the
 * position NewWorldSpawnFeature computes. All subcommands inherit the owner-level permission check
 * on the root literal.
 */
package com.bravovan.softreset.commands;

import com.bravovan.softreset.SoftReset;
import com.bravovan.softreset.feature.Feature;
import com.bravovan.softreset.feature.world.features.NewWorldSpawnFeature;
import com.mojang.brigadier.context.CommandContext;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.Permissions;

public class SoftResetCommand {

    /**
     * Compared by object identity, so a player who reconnects gets a new connection and can no
     * longer confirm their earlier request. Only one of the two locks is ever set, because
     * softreset refuses while either is held.
     */
    private static ServerGamePacketListenerImpl connectionLock = null;
    private static boolean consoleLock = false;
    /**
     * Incremented per request so a stale timer can tell it is out of date. Example: request 1 is
     * cancelled at 3 s and request 2 starts at 5 s; at 10 s timer 1 sees 1 != 2 and does nothing,
     * and timer 2 fires at 15 s.
     */
    private static int request = 0;

    private static void setLock(CommandSourceStack source) {
        // getPlayer yields null for any source that is not a player, so the console and other
        // non-player sources all take the console lock.
        ServerGamePacketListenerImpl currentConnection = Optional.ofNullable(source.getPlayer()).map(p -> p.connection).orElse(null);

        if (currentConnection == null) {
            // Command received from console, set consoleLock
            consoleLock = true;
        } else {
            // Command received from a CommandSourceStack with an active player connection
            connectionLock = currentConnection;
        }
    }

    /**
     * Runs on the server thread after 10 s. If this request is still unconfirmed by then, it
     * clears both locks and tells the original requester.
     */
    private static void setDelayedTimeout(CommandSourceStack source) {
        // The captured id belongs to this request; later requests bump the counter past it.
        int thisRequest = ++request;
        // Delayed timeout to reset locks
        CompletableFuture.delayedExecutor(10L, TimeUnit.SECONDS, source.getServer()).execute(() -> {
            // The lock check keeps a request that was confirmed or cancelled, with no newer
            // request since, from producing a timeout message.
            if (thisRequest == request && (connectionLock != null || consoleLock)) {
                source.sendSystemMessage(Component.literal(Component.translatable("softreset.message.confirmtimeout").getString()));
                connectionLock = null;
                consoleLock = false;
            }
        });
    }

    private static int softreset(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();

        // SHOULD_RUN covers the window after a confirm but before the tick hook has run, when both
        // locks are already cleared.
        if (connectionLock != null || consoleLock || SoftReset.SHOULD_RUN) {
            source.sendFailure(Component.literal(Component.translatable("softreset.message.alreadyrunning").getString()));
            return 0;
        }

        // An empty string means no feature is enabled; otherwise the same text is shown in the
        // confirmation prompt.
        String features = Feature.getEnabledFeatures();

        if (features.isEmpty()) {
            source.sendFailure(Component.literal(Component.translatable("softreset.message.nofeatures").getString()));
            return 0;
        }

        // The lock is set before the timer is scheduled so the timer's lock check can see it.
        setLock(source);
        source.sendSuccess(() -> Component.literal(Component.translatable("softreset.message.requireconfirm", features).getString()), false);
        setDelayedTimeout(source);
        return 1;
    }

    private static boolean canRun(CommandSourceStack source, String translationKey) {
        // If current command source is a player, get player's connection, null if console
        ServerGamePacketListenerImpl currentConnection = Optional.ofNullable(source.getPlayer()).map(p -> p.connection).orElse(null);

        // Examples: player A requests and player B confirms, rejected by the first clause; the
        // console requests and a player confirms, rejected by the second; a player requests and
        // the console confirms, where currentConnection is null and differs from the lock, so it
        // is rejected by the first; nothing pending, rejected by the third.
        if (
            (connectionLock != null && connectionLock != currentConnection) // connection lock differentiates between players
            || (consoleLock && currentConnection != null)      // console lock can only be bypassed with console command
            || (connectionLock == null && !consoleLock)                     // no command has been run, at least one lock should be set
        ) {
            source.sendFailure(Component.literal(Component.translatable(translationKey).getString()));
            return false;
        }

        return true;
    }

    private static void kickPlayers(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            player.connection.disconnect(Component.literal(Component.translatable("softreset.message.kick").getString()));
        }
    }

    private static int confirm(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();

        if (!canRun(source, "softreset.message.nothingtoconfirm")) return 0;

        // Locks are released before the reset is flagged; the pending timer then finds no lock and
        // stays silent, and SHOULD_RUN alone blocks new requests until the tick hook clears it.
        connectionLock = null;
        consoleLock = false;

        source.sendSuccess(() -> Component.literal(Component.translatable("softreset.message.resetting").getString()), false);
        // Setting SHOULD_RUN right after the kicks, in the same command call, means the login hook
        // rejects anyone who tries to reconnect.
        kickPlayers(source.getServer());
        SoftReset.SHOULD_RUN = true;

        return 1;
    }

    private static int cancel(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();

        if (!canRun(source, "softreset.message.nothingtocancel")) return 0;

        connectionLock = null;
        consoleLock = false;

        source.sendSuccess(() -> Component.literal(Component.translatable("softreset.message.cancelled").getString()), false);
        return 1;
    }

    private static int getNextSpawn(CommandContext<CommandSourceStack> context) {
        context.getSource().sendSuccess(
            () -> Component.literal(Component.translatable(
                "softreset.message.nextspawn",
                NewWorldSpawnFeature.getNewWorldSpawn(context.getSource().getServer()).toShortString()
            ).getString()), false);

        return 1;
    }

    private static int getMaintenance(CommandContext<CommandSourceStack> context) {
        context.getSource().sendSuccess(
            () -> Component.literal(Component.translatable(
                "softreset.message.maintenance",
                Component.translatable(
                    SoftReset.MAINTENANCE ? "softreset.message.maintenance.enabled": "softreset.message.maintenance.disabled"
                ).getString()
            ).getString()), false);

        return 1;
    }

    private static int setMaintenance(CommandContext<CommandSourceStack> context, boolean enabled) {
        SoftReset.MAINTENANCE = enabled;
        // Only enabling kicks players; disabling just lets logins through again. The reply reads
        // the flag after it changes, so it reports the new state.
        if (enabled) kickPlayers(context.getSource().getServer());
        return getMaintenance(context);
    }

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, context, selection) ->
            dispatcher.register(
                Commands.literal("softreset")
                    .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_OWNER))
                    .executes(SoftResetCommand::softreset)
                    .then(Commands.literal("confirm")
                        .executes(SoftResetCommand::confirm)
                    )
                    .then(Commands.literal("cancel")
                        .executes(SoftResetCommand::cancel)
                    )
                    .then(Commands.literal("getNextSpawn")
                        .executes(SoftResetCommand::getNextSpawn)
                    )
                    .then(Commands.literal("maintenance")
                        .executes(SoftResetCommand::getMaintenance)
                        .then(Commands.literal("enable")
                            .executes(c -> setMaintenance(c, true))
                        )
                        .then(Commands.literal("disable")
                            .executes(c -> setMaintenance(c, false))
                        )
                    )
            )
        );
    }
}
