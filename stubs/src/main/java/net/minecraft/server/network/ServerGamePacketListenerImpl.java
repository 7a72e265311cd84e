// Stand-in for Minecraft's ServerGamePacketListenerImpl: a joined player's connection.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    private final Connection connection;
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.server = server;
        this.connection = connection;
        this.player = player;
    }

    public void send(String line) {
        connection.send(line);
    }

    public void disconnect(Component reason) {
        server.getPlayerList().getPlayers().remove(player);
        // The reason reaches the client as a plain text line just before the socket closes.
        connection.disconnect(reason);
    }
}
