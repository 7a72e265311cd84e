// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what permission, and where
// its messages go (the console's output or a player's connection).
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final Permissions.PermissionSet permissions;
    private final Consumer<String> output;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, Permissions.PermissionSet permissions, Consumer<String> output) {
        this.server = server;
        this.player = player;
        this.permissions = permissions;
        this.output = output;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public Permissions.PermissionSet permissions() {
        return permissions;
    }

    /**
     * broadcastToAdmins is ignored here, while Minecraft also relays the message to operators when
     * it is true.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        output.accept(message.get().getString());
    }

    public void sendFailure(Component message) {
        output.accept(message.getString());
    }

    public void sendSystemMessage(Component message) {
        output.accept(message.getString());
    }
}
