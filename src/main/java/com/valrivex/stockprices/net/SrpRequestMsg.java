/*
 * A client-to-server message that carries one boolean. Its server handler passes the sending
 * player and that flag to SpudsBridge inside queued work.
 */
package com.valrivex.stockprices.net;

import com.valrivex.stockprices.integration.SpudsBridge;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client → server: SRP request carrying a toggle flag. */
public record SrpRequestMsg(boolean toggle) implements CustomPacketPayload {

    public static final Type<SrpRequestMsg> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("stockprices", "srp_request"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SrpRequestMsg> STREAM_CODEC =
            StreamCodec.ofMember((msg, buf) -> msg.write(buf), SrpRequestMsg::decode);

    /**
     * The payload is a single boolean, which decode reads back with readBoolean, so the two must
     * stay paired.
     */
    public void write(RegistryFriendlyByteBuf buf) {
        buf.writeBoolean(toggle);
    }

    public static SrpRequestMsg decode(RegistryFriendlyByteBuf buf) {
        return new SrpRequestMsg(buf.readBoolean());
    }

    @Override
    public Type<SrpRequestMsg> type() {
        return TYPE;
    }

    public static void handleServer(SrpRequestMsg msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            // Only ServerPlayer senders are passed on, and any other player value is dropped.
            if (player instanceof ServerPlayer sp) SpudsBridge.handleSrpRequest(sp, msg.toggle());
        });
    }
}
