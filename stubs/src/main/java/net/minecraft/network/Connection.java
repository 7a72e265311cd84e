// Stand-in for Minecraft's Connection: a player's TCP socket, one line of text per message.
package net.minecraft.network;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import net.minecraft.network.chat.Component;

public class Connection {
    private final Socket socket;
    private final PrintWriter out;

    public Connection(Socket socket) throws IOException {
        this.socket = socket;
        this.out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
    }

    /**
     * Prints one UTF-8 text line and flushes, whereas Minecraft's Connection sends encoded
     * packets.
     */
    public void send(String line) {
        out.println(line);
    }

    public boolean isConnected() {
        return !socket.isClosed();
    }

    public void disconnect(Component reason) {
        send(reason.getString());
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
