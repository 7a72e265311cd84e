// Stand-in for Minecraft's ServerLoginPacketListenerImpl: a connection that has not joined yet.
package net.minecraft.server.network;

import java.io.IOException;
import java.net.Socket;

import net.minecraft.network.Connection;

public class ServerLoginPacketListenerImpl extends Connection {
    public ServerLoginPacketListenerImpl(Socket socket) throws IOException {
        super(socket);
    }
}
