// Stand-in host launcher (stubs/): loads the mods as Forge would and runs an integrated game (server and client) for haki_rise.
package launcher;

import com.mojang.logging.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;

public final class Launcher {
    private static final Logger LOGGER = LogUtils.getLogger();
    /** The packages scanned for mods and event subscribers, as Forge scans the mod jars. */
    private static final String MODS_ROOT = "fr/telberio";
    public static final String PLAYER_NAME = "Dev";

    public static MinecraftServer server;
    public static ServerPlayer player;
    public static Minecraft minecraft;
    public static LocalPlayer localPlayer;

    private Launcher() {}

    public static void main(String[] args) throws Exception {
        boot(Path.of("run"));
        // The player's chat window is standard output: every message sent to the player, in English.
        player.chatOutput = message -> System.out.println(message.getString());
        LinkedBlockingQueue<String> console = new LinkedBlockingQueue<>();
        ScheduledExecutorService gameThread = Executors.newSingleThreadScheduledExecutor();
        gameThread.scheduleAtFixedRate(() -> {
            try {
                for (String line; (line = console.poll()) != null; ) chat(line);
                tick();
            } catch (Throwable t) {
                LOGGER.error("Exception ticking the world", t);
            }
        }, 0, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) console.add(line);
        // Let the last lines be handled before stopping.
        while (!console.isEmpty()) Thread.sleep(50);
        gameThread.submit(() -> {
            LOGGER.info("Stopping server");
            server.stopServer();
        }).get();
        gameThread.shutdown();
    }

    /** Loads the mods and opens the world once; later calls return at once. */
    public static synchronized void boot(Path gameDir) {
        if (server != null) return;
        LOGGER.info("Loading Minecraft 1.20.1 with Forge (stand-in)");
        Bootstrap.bootStrap();
        minecraft = new Minecraft();
        loadMods();
        // Forge loads SERVER configs from the world's serverconfig folder when the server starts;
        // this stub loads them from the game directory before the server exists.
        loadServerConfigs(gameDir.resolve("serverconfig"));
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // The client's start-up, as Minecraft's constructor fires them: item colours, then reload listeners.
        modBus.post(new RegisterColorHandlersEvent.Item(minecraft.getItemColors()));
        modBus.post(new RegisterClientReloadListenersEvent((ReloadableResourceManager) minecraft.m_91098_()));
        runSetup(modBus, new FMLCommonSetupEvent());
        runSetup(modBus, new FMLClientSetupEvent());
        // The first resource load runs the reload listeners.
        minecraft.reloadResourcePacks();

        LOGGER.info("Starting integrated minecraft server version 1.20.1");
        server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);
        LOGGER.info("Preparing level \"world\"");
        ServerLevel level = server.overworld();
        player = new ServerPlayer(server, level, PLAYER_NAME);
        // The client joins: its level loads, then it gets a copy of each entity of the server's level (its own player's is the LocalPlayer).
        minecraft.f_91073_ = new ClientLevel();
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(minecraft.f_91073_));
        level.tracker = new ClientEntityMirror(minecraft, player.m_20148_());
        server.m_6846_().addPlayer(player);
        server.m_6846_().op(player);
        localPlayer = minecraft.f_91074_;
        // Another living entity and an entity without haki data, to be named as command targets.
        Zombie zombie = new Zombie(level);
        zombie.setPos(4.0D, 0.0D, 0.0D);
        level.addFreshEntity(zombie);
        level.addFreshEntity(new ItemEntity(level, 0.0D, 0.0D, 2.0D, new ItemStack(Items.f_42415_)));
        LOGGER.info("{} joined the game", PLAYER_NAME);
    }

    /** One game tick: the server's levels, then the client's. */
    public static void tick() {
        server.tickServer();
        minecraft.f_91073_.tick();
    }

    /** A console line is the player's chat: a line starting with "/" runs as the player's command, any other is sent to every player. */
    public static void chat(String line) {
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
        } else {
            LOGGER.info("<{}> {}", PLAYER_NAME, line);
            for (ServerPlayer p : server.m_6846_().getPlayers()) p.sendSystemMessage(Component.m_237110_("chat.type.text", player.m_5446_(), line));
        }
    }

    /** Loads every registered SERVER config from the directory, writing defaults where a file is absent. */
    public static void loadServerConfigs(Path configDir) {
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            if (config.getType() == ModConfig.Type.SERVER) {
                config.getSpec().load(configDir.resolve(config.getFileName()));
                LOGGER.info("Loaded config {}", config.getFileName());
            }
        }
    }

    private static void loadMods() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        List<Class<?>> classes = scanModClasses();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null) continue;
            LOGGER.info("Loading mod {}", mod.value());
            ModLoadingContext.get().setActiveNamespace(mod.value());
            try {
                type.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to construct mod " + mod.value(), e);
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && List.of(subscriber.value()).contains(Dist.CLIENT))
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
        for (IForgeRegistry<?> registry : ForgeRegistries.getRegistries())
            modBus.post(new RegisterEvent(registry));
    }

    /**
     * Forge dispatches setup events to the mods in parallel; this stub posts them on the calling
     * thread and then runs the enqueued work.
     */
    private static void runSetup(IEventBus modBus, ParallelDispatchEvent event) {
        modBus.post(event);
        event.runEnqueuedWork();
    }

    /** Every class under MODS_ROOT on the class path, loaded without being initialised. */
    private static List<Class<?>> scanModClasses() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<String> names = new ArrayList<>();
        try {
            for (Enumeration<URL> roots = loader.getResources(MODS_ROOT); roots.hasMoreElements(); ) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("jar")) {
                    for (Enumeration<JarEntry> entries = ((JarURLConnection) root.openConnection()).getJarFile().entries(); entries.hasMoreElements(); ) {
                        String entry = entries.nextElement().getName();
                        if (entry.startsWith(MODS_ROOT) && entry.endsWith(".class")) names.add(entry);
                    }
                } else {
                    Path base = Path.of(root.toURI()).getParent().getParent();
                    try (Stream<Path> files = Files.walk(Path.of(root.toURI()))) {
                        files.filter(p -> p.toString().endsWith(".class"))
                            .forEach(p -> names.add(base.relativize(p).toString().replace(File.separatorChar, '/')));
                    }
                }
            }
            names.sort(null);
            List<Class<?>> classes = new ArrayList<>();
            for (String name : names)
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()).replace('/', '.'), false, loader));
            return classes;
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Failed to scan the mods", e);
        }
    }
}
