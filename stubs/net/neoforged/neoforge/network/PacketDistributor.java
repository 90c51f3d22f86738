// Stand-in for NeoForge's PacketDistributor in a single-player process: a payload goes through its
// registered codec (encoded into a Netty buffer and decoded from it) and its handler runs on the
// other side, with that side's player in the context. Only the player the client is bound to has a
// client to receive anything.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.player == null || !client.player.getUUID().equals(player.getUUID())) return;
        deliver(payload, client.player, false);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        Player self = Minecraft.getInstance().player;
        ServerPlayer sender = server == null || self == null ? null : server.getPlayerList().getPlayer(self.getUUID());
        if (sender != null) deliver(payload, sender, true);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload, Player receiverSide, boolean toServer) {
        PayloadRegistrar.Registration<T> reg = (PayloadRegistrar.Registration<T>) PayloadRegistrar.PAYLOADS.get(payload.type().id());
        if (reg == null || reg.toServer() != toServer) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go " + (toServer ? "to the server" : "to the client"));
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        reg.codec().encode(buf, (T) payload);
        T decoded = reg.codec().decode(buf);
        if (buf.isReadable()) throw new DecoderException("Payload " + payload.type().id() + " left bytes unread");
        // The handler runs inside the send call, before it returns; with NeoForge it runs later,
        // on the receiving side's network thread.
        reg.handler().handle(decoded, new IPayloadContext() {
            @Override
            public Player player() {
                return receiverSide;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                // Runs the task at once on the calling thread and returns an already completed
                // future; NeoForge queues it for the main thread, so its future completes later.
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
