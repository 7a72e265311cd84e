// Stand-in for Minecraft's dedicated server (`java -jar` of the stubs jar in a run folder): plain world
// state in ./world, a server thread ticking 20 times a second, standard input as the console, and
// players over TCP on 127.0.0.1 at server-port: the first line is the name, each further line a command.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerLoginConnectionEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerLoginPacketListenerImpl;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.ServerLevelData;

public class MinecraftServer implements Executor {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final LevelStorageSource.LevelStorageAccess storageSource;
    private final Executor executor = ForkJoinPool.commonPool();
    private final Path root;
    private final Properties properties = new Properties();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final PlayerList playerList = new PlayerList();
    private final ServerClockManager clockManager = new ServerClockManager();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final WorldData worldData = new WorldData(false);
    private final WorldGenSettings worldGenSettings;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final CommandSourceStack console;
    private volatile LevelData.RespawnData respawnData = new LevelData.RespawnData(GlobalPos.of(Level.OVERWORLD, new BlockPos(0, 64, 0)), 0, 0);
    private volatile boolean running = true;
    private Thread serverThread;
    private ServerSocket serverSocket;

    public static void main(String[] args) throws IOException, InterruptedException {
        MinecraftServer server = new MinecraftServer(Path.of(""), System.out::println);
        server.start();
        System.out.println("Done! Port " + server.getPort());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().equals("stop")) {
                server.stop();
                System.exit(0);
            }
            if (!line.isBlank()) server.console(line);
        }
    }

    public MinecraftServer(Path root, Consumer<String> consoleOutput) throws IOException {
        this.root = root;
        Path file = root.resolve("server.properties");
        if (Files.exists(file)) try (Reader reader = Files.newBufferedReader(file)) {
            properties.load(reader);
        }
        storageSource = new LevelStorageSource.LevelStorageAccess(root.resolve("world"));
        // Always takes the String hash of level-seed, even when it is a number; Minecraft parses a
        // numeric seed as a long and picks a random seed when the property is blank.
        worldGenSettings = new WorldGenSettings(new WorldOptions(properties.getProperty("level-seed", "").hashCode()));
        console = new CommandSourceStack(this, null, new Permissions.PermissionSet(4), consoleOutput);

        Registry<LevelStem> stems = new Registry<LevelStem>()
                .register(LevelStem.OVERWORLD, new LevelStem(dimensionType("overworld")))
                .register(LevelStem.NETHER, new LevelStem(new Holder.Reference<>(new DimensionType(Optional.empty()))))
                .register(LevelStem.END, new LevelStem(dimensionType("the_end")));
        registryAccess.add(Registries.LEVEL_STEM, stems);
        ServerLevelData levelData = new ServerLevelData();
        stems.entries().forEach((key, stem) -> {
            ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, key.location());
            levels.put(dimension, new ServerLevel(this, executor, storageSource, levelData, dimension, stem.value(), false,
                    BiomeManager.obfuscateSeed(worldGenSettings.options().seed()), List.of(), true));
        });
        // Handlers run once, here, with a null build context; Fabric passes a registry-backed
        // context and registers again on reload.
        CommandRegistrationCallback.EVENT.handlers().forEach(callback -> callback.register(dispatcher, null, Commands.CommandSelection.DEDICATED));
    }

    private static Holder<DimensionType> dimensionType(String clock) {
        return new Holder.Reference<>(new DimensionType(Optional.of(new Holder.Reference<>(new WorldClock(clock)))));
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket(Integer.parseInt(properties.getProperty("server-port", "25565")), 50, InetAddress.getLoopbackAddress());
        serverThread = Thread.ofPlatform().name("Server thread").start(this::runServer);
        Thread.ofVirtual().start(this::acceptPlayers);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    private void runServer() {
        long nextTick = System.nanoTime();
        while (running) {
            for (Runnable task; (task = tasks.poll()) != null; ) task.run();
            // Fires before game time and clocks advance, whereas Minecraft ticks its levels
            // earlier in the same tick.
            ServerTickEvents.END_SERVER_TICK.handlers().forEach(handler -> handler.onEndTick(this));
            ServerLevelData levelData = (ServerLevelData) overworld().getLevelData();
            levelData.setGameTime(levelData.getGameTime() + 1);
            for (ServerLevel level : getAllLevels())
                level.dimensionTypeRegistration().value().defaultClock().ifPresent(clock -> clockManager.setTotalTicks(clock, clockManager.getTotalTicks(clock) + 1));
            nextTick += 50_000_000L;
            // A negative wait returns at once, so ticks that fell behind run back to back with no
            // limit; Minecraft skips ticks when it falls far behind.
            LockSupport.parkNanos(nextTick - System.nanoTime());
        }
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void console(String line) {
        execute(() -> runCommand(console, line));
    }

    private void runCommand(CommandSourceStack source, String line) {
        try {
            dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (IllegalArgumentException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    private void acceptPlayers() {
        try {
            while (running) {
                Socket socket = serverSocket.accept();
                Thread.ofVirtual().start(() -> play(socket));
            }
        } catch (IOException closed) {
            // the server stopped
        }
    }

    private void play(Socket socket) {
        try (socket; BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            String name = in.readLine();
            ServerLoginPacketListenerImpl connection = new ServerLoginPacketListenerImpl(socket);
            ServerPlayer player = name == null ? null : CompletableFuture.supplyAsync(() -> login(name, connection), this).join();
            if (player == null) return;
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    String command = line;
                    execute(() -> runCommand(player.createCommandSourceStack(), command));
                }
            } finally {
                playerList.getPlayers().remove(player);
            }
        } catch (IOException closed) {
            // the player left or was kicked
        }
    }

    /** Runs the login handlers; a player whose login they did not disconnect joins. */
    private ServerPlayer login(String name, ServerLoginPacketListenerImpl connection) {
        // The packet sender and login synchronizer that Fabric supplies are null here.
        ServerLoginConnectionEvents.QUERY_START.handlers().forEach(listener -> listener.onLoginStart(connection, this, null, null));
        if (!connection.isConnected()) return null;
        ServerPlayer player = new ServerPlayer(this, connection, isOp(name) ? 4 : 0);
        playerList.getPlayers().add(player);
        // Goes only to the joining player, whereas Minecraft broadcasts the join message to
        // everyone.
        player.connection.send(name + " joined the game");
        return player;
    }

    private boolean isOp(String name) {
        try {
            Path ops = root.resolve("ops.txt");
            // Grants level 4 to a name on a trimmed line of ops.txt; Minecraft reads ops.json,
            // keyed by profile, with a level per entry.
            return Files.exists(ops) && Files.readAllLines(ops).stream().anyMatch(line -> line.trim().equals(name));
        } catch (IOException e) {
            return false;
        }
    }

    public void stop() throws IOException, InterruptedException {
        running = false;
        serverThread.join();
        serverSocket.close();
        for (ServerLevel level : getAllLevels()) level.close();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Path getWorldPath(LevelResource resource) {
        return storageSource.getLevelPath(resource);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public LevelData.RespawnData getRespawnData() {
        return respawnData;
    }

    public void setRespawnData(LevelData.RespawnData respawnData) {
        this.respawnData = respawnData;
    }

    public ServerClockManager clockManager() {
        return clockManager;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public WorldData getWorldData() {
        return worldData;
    }

    public WorldGenSettings getWorldGenSettings() {
        return worldGenSettings;
    }

    public record WorldData(boolean isDebugWorld) {
    }

    public record WorldGenSettings(WorldOptions options) {
    }

    public record WorldOptions(long seed) {
    }

    public static class PlayerList {
        private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();

        public List<ServerPlayer> getPlayers() {
            return players;
        }
    }
}
