// Stand-in for Fabric API's ServerLoginConnectionEvents; the server stand-in fires QUERY_START for
// each login. The packet sender and login synchronizer are not modelled and are passed as null.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerLoginPacketListenerImpl;

public final class ServerLoginConnectionEvents {
    public static final Event<QueryStart> QUERY_START = new Event<>();

    @FunctionalInterface
    public interface QueryStart {
        void onLoginStart(ServerLoginPacketListenerImpl handler, MinecraftServer server, Object sender, Object synchronizer);
    }
}
