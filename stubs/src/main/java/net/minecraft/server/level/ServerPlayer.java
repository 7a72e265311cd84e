// Stand-in for Minecraft's ServerPlayer: a connection and a permission level.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.Permissions;

public class ServerPlayer {
    public final ServerGamePacketListenerImpl connection;
    private final MinecraftServer server;
    private final int permissionLevel;

    public ServerPlayer(MinecraftServer server, Connection connection, int permissionLevel) {
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.connection = new ServerGamePacketListenerImpl(server, connection, this);
    }

    public CommandSourceStack createCommandSourceStack() {
        // The level is fixed when the player joins, so a change to the op list only applies after
        // a rejoin.
        return new CommandSourceStack(server, this, new Permissions.PermissionSet(permissionLevel), connection::send);
    }
}
