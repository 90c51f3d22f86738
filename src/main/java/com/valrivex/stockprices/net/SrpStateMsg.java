/*
 * A server-to-client message that carries two booleans. The client handler stores them in
 * SrpClientState inside queued work.
 */
package com.valrivex.stockprices.net;

import com.valrivex.stockprices.client.SrpClientState;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server → client: whether the SRP applies, and whether it is on. */
public record SrpStateMsg(boolean applicable, boolean on) implements CustomPacketPayload {

    public static final Type<SrpStateMsg> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("stockprices", "srp_state"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SrpStateMsg> STREAM_CODEC =
            StreamCodec.ofMember((msg, buf) -> msg.write(buf), SrpStateMsg::decode);

    /**
     * Writes applicable first and then on. decode relies on that order.
     */
    public void write(RegistryFriendlyByteBuf buf) {
        buf.writeBoolean(applicable);
        buf.writeBoolean(on);
    }

    public static SrpStateMsg decode(RegistryFriendlyByteBuf buf) {
        // Java evaluates constructor arguments left to right, so the first readBoolean fills
        // applicable and the second fills on, matching write.
        return new SrpStateMsg(buf.readBoolean(), buf.readBoolean());
    }

    @Override
    public Type<SrpStateMsg> type() {
        return TYPE;
    }

    public static void handleClient(SrpStateMsg msg, IPayloadContext ctx) {
        // Both flags are passed together in one set call, so applicable and on are updated as a
        // pair.
        ctx.enqueueWork(() -> SrpClientState.set(msg.applicable(), msg.on()));
    }
}
