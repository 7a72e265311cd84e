/*
 * Starts a MinecraftServer in a given folder for tests, after writing server.properties and
 * ops.txt. Console output goes into a queue that console and nextConsole read one line at a time.
 * Players connect over a loopback socket and exchange plain text lines. Answers are read strictly
 * in order, so a line a test does not read becomes the answer to its next command.
 */
package com.bravovan.softreset;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.concurrent.*;
import java.util.function.*;

import net.minecraft.server.*;

/** The server stand-in in a run folder, as `java -jar` starts it, with Alice and Bob as owners. */
public class TestServer implements AutoCloseable {

    public final MinecraftServer server;
    private final BlockingQueue<String> console = new LinkedBlockingQueue<>();

    public TestServer(Path root) throws IOException {
        // Port 0 lets the system pick a free port, which join reads back through getPort.
        Files.writeString(root.resolve("server.properties"), "server-port=0\n");
        Files.writeString(root.resolve("ops.txt"), "Alice\nBob\n");
        // Every console line the server emits is appended to the queue.
        server = new MinecraftServer(root, console::add);
        server.start();
    }

    /** Runs a console command and returns its first answer. */
    public String console(String command) throws InterruptedException {
        server.console(command);
        // Returns null if nothing arrives within 5 s.
        return nextConsole(5);
    }

    public String nextConsole(int seconds) throws InterruptedException {
        // poll returns null when the time runs out, rather than throwing.
        return console.poll(seconds, TimeUnit.SECONDS);
    }

    public Player join(String name) throws IOException {
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getPort());
        // A read blocks at most 15 s and then throws SocketTimeoutException, so a missing answer
        // fails the test instead of hanging it.
        socket.setSoTimeout(15_000);
        // Auto-flush sends each println at once.
        Player player = new Player(new BufferedReader(new InputStreamReader(socket.getInputStream())), new PrintWriter(socket.getOutputStream(), true));
        // The first line sent is the name the player joins under.
        player.out.println(name);
        return player;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks every 50 ms, up to 200 times (about 10 s), and returns quietly even if the
        // condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
    }

    @Override
    public void close() throws Exception {
        server.stop();
    }

    public record Player(BufferedReader in, PrintWriter out) {

        /** Runs a command as this player and returns its first answer. */
        public String run(String command) throws IOException {
            out.println(command);
            // Null means the server closed the connection.
            return in.readLine();
        }

        public String read() throws IOException {
            return in.readLine();
        }

        public void leave() {
            // Closing the writer closes the socket's output stream, which closes the socket.
            out.close();
        }
    }
}
