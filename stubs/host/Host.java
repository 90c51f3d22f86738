// Stand-in host: does for the mod what NeoForge, FML and a single-player Minecraft do, and no more.
// It opens a game folder (config/ and world/), constructs the mod, registers its @EventBusSubscriber
// classes, posts the registration events, starts a server with one overworld, lets one op player
// join with a client bound to them, and then runs input lines (see README.md) until "stop".
package host;

import com.mojang.blaze3d.platform.InputConstants;
import com.valrivex.stockprices.StockPrices;

import dev.ithundxr.createnumismatics.Numismatics;
import io.github.lightman314.lightmanscurrency.LightmansCurrency;
import io.github.lightman314.lightmanscurrency.api.events.TradeEvent;
import io.github.lightman314.lightmanscurrency.api.traders.trade.TradeData;
import io.github.lightman314.lightmanscurrency.api.traders.trade.TradeDirection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import net.lucab.shops.block.entity.AbstractShopEntity;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class Host {
    public final MinecraftServer server;
    public final ServerPlayer player;
    public final Minecraft client = new Minecraft();
    public final List<KeyMapping> controls = new ArrayList<>();
    private final ModContainer container;
    private int mouseX = -1;
    private int mouseY = -1;

    /** Arguments: the game folder (default run) and the installed mods, comma-separated (default none). */
    public static void main(String[] args) throws IOException {
        Host host = new Host(Path.of(args.length > 0 ? args[0] : "run"),
                args.length > 1 && !args[1].isBlank() ? Arrays.asList(args[1].split(",")) : List.of());
        System.out.print(host.drain());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.trim());
            System.out.print(host.run(line));
            if (line.trim().equals("stop")) return;
        }
        System.out.print(host.run("stop"));
    }

    /** Boots the game in this folder with these other mods installed (their mod ids). */
    public Host(Path gameDir, List<String> mods) throws IOException {
        Set<String> installed = new HashSet<>(mods);
        installed.add(StockPrices.MODID);
        ModList.of(installed);
        Items.bootstrap();
        if (installed.contains(LightmansCurrency.MODID)) LightmansCurrency.init();
        if (installed.contains(Numismatics.MOD_ID)) Numismatics.init();

        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        IEventBus modBus = BusBuilder.builder().build();
        container = new ModContainer(StockPrices.MODID, gameDir.resolve("config"));
        new StockPrices(modBus, container);
        registerSubscribers(modBus);
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent(controls));

        server = new MinecraftServer(gameDir.resolve("world"), 0L);
        server.start();
        player = new ServerPlayer(server, UUID.nameUUIDFromBytes("Dev".getBytes(StandardCharsets.UTF_8)), "Dev");
        server.getPlayerList().op(player.getUUID());
        join();
    }

    /** As FML's scan: every class of the mod with @EventBusSubscriber for the client side goes on its bus. */
    private static void registerSubscribers(IEventBus modBus) throws IOException {
        Path classes;
        try {
            classes = Path.of(StockPrices.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
        List<Path> files;
        try (Stream<Path> walk = Files.walk(classes.resolve(StockPrices.class.getPackageName().replace('.', '/')))) {
            files = walk.filter(p -> p.toString().endsWith(".class")).sorted().toList();
        }
        for (Path file : files) {
            String name = classes.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
            Class<?> type;
            try {
                type = Class.forName(name, false, StockPrices.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IOException(e);
            }
            EventBusSubscriber sub = type.getAnnotation(EventBusSubscriber.class);
            if (sub == null || !Arrays.asList(sub.value()).contains(Dist.CLIENT)) continue;
            (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
        }
    }

    private void join() {
        server.getPlayerList().placeNewPlayer(player);
        client.player = player;
    }

    private void leave() {
        client.setScreen(null);
        client.player = null;
        server.getPlayerList().remove(player);
    }

    /** Reads an edited config file again, runs one input line, then one client tick, and returns what the player got and the open screen. */
    public String run(String line) {
        container.reloadChangedConfigs();
        String[] a = line.trim().split("\\s+");
        ServerLevel level = server.overworld();
        try {
            switch (a[0]) {
                case "give" -> player.getInventory().setItem(player.getInventory().selected,
                        new ItemStack(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1));
                case "chest" -> {
                    ChestBlockEntity chest = new ChestBlockEntity(pos(a));
                    chest.setItem(0, new ItemStack(item(a[4]), Integer.parseInt(a[5])));
                    place(level, chest);
                }
                case "stall" -> place(level, new AbstractShopEntity(pos(a), player.getUUID(), item(a[4])) {});
                case "ticks" -> {
                    // The server only moves forward by these ticks, unlike Minecraft's server,
                    // which ticks by itself about twenty times a second.
                    for (int i = Integer.parseInt(a[1]); i > 0; i--) server.tickServer();
                }
                case "leave" -> leave();
                case "join" -> join();
                case "key" -> {
                    int code = Integer.parseInt(a[1]);
                    if (client.screen != null) client.screen.keyPressed(code, 0, 0);
                    else KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(code));
                }
                case "click" -> {
                    mouseX = Integer.parseInt(a[1]);
                    mouseY = Integer.parseInt(a[2]);
                    if (client.screen != null) client.screen.mouseClicked(mouseX, mouseY, 0);
                }
                case "type" -> {
                    String text = line.trim().substring(4).trim();
                    for (char c : text.toCharArray()) if (client.screen != null) client.screen.charTyped(c, 0);
                }
                case "scroll" -> {
                    if (client.screen != null) client.screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(a[1]));
                }
                case "trade" -> NeoForge.EVENT_BUS.post(new TradeEvent.PostTradeEvent(new TradeData(TradeDirection.SALE),
                        List.of(new ItemStack(item(a[1]), Integer.parseInt(a[2])))));
                case "open" -> {
                    if (level.getBlockEntity(pos(a)) instanceof MenuProvider menu) {
                        player.openMenu(menu);
                        client.setScreen(new AbstractContainerScreen<AbstractContainerMenu>(player.containerMenu, player.getInventory(), menu.getDisplayName()) {});
                    } else {
                        return "nothing to open there\n";
                    }
                }
                case "break" -> {
                    BlockPos pos = pos(a);
                    // Cancelling the break event changes nothing here, because the block is
                    // removed anyway; NeoForge keeps a block whose break event was cancelled.
                    NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos));
                    level.removeBlock(pos, false);
                }
                case "stop" -> {
                    leave();
                    server.stopServer();
                    return "server stopped\n";
                }
                default -> {
                    if (!a[0].startsWith("/")) return "unknown line: " + line + "\n";
                    server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.trim());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (RuntimeException e) {
            if (!(e instanceof IllegalArgumentException || e instanceof IndexOutOfBoundsException)) throw e;
            return "bad line: " + line + " (" + e.getMessage() + ")\n";
        }
        // Only one client tick follows each line, whereas Minecraft ticks the client on its own
        // clock of about twenty ticks a second.
        client.tick();
        return drain();
    }

    /** The player places the block: it stands in place of what stood there, then the place event. */
    private void place(ServerLevel level, BlockEntity be) {
        level.removeBlock(be.getBlockPos(), false);
        level.setBlockEntity(be);
        // The place event is posted after the block entity is already set, and its cancellation is
        // not checked, unlike NeoForge, which undoes a placement whose event is cancelled.
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, be.getBlockPos()));
    }

    private static BlockPos pos(String[] a) {
        return new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
    }

    private static Item item(String id) {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        if (rl == null || !BuiltInRegistries.ITEM.containsKey(rl)) throw new IllegalArgumentException("unknown item " + id);
        return BuiltInRegistries.ITEM.get(rl);
    }

    /** What reached the player since the last line, then the open screen: each string drawn, by y then x. */
    public String drain() {
        StringBuilder out = new StringBuilder();
        for (String m : player.received) out.append(ChatFormatting.stripFormatting(m)).append('\n');
        player.received.clear();
        if (client.screen != null) {
            GuiGraphics g = new GuiGraphics();
            client.screen.render(g, mouseX, mouseY, 0);
            out.append("[screen: ").append(client.screen.getTitle().getString()).append("]\n");
            g.drawn.stream().sorted(Comparator.comparingInt(GuiGraphics.Drawn::y).thenComparingInt(GuiGraphics.Drawn::x))
                    .forEach(d -> out.append("  ").append(d.x()).append(',').append(d.y()).append("  ").append(d.text()).append('\n'));
        }
        return out.toString();
    }
}
