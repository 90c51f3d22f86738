/*
 * Registers four payload types under protocol version "1" and wraps the distributor calls that
 * send them. Two are client-to-server requests handled on the server, and two are server-to-client
 * replies handled on the client.
 */
package com.valrivex.stockprices.net;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Registers and sends the mod's payloads. */
public final class Network {

    private Network() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // The string passed here is the version the four payloads below are registered under.
        PayloadRegistrar r = event.registrar("1");
        // playToServer or playToClient sets which direction each payload may travel, and each
        // lambda hands off to that message's own static handler.
        r.playToServer(RequestMarketMsg.TYPE, RequestMarketMsg.STREAM_CODEC,
                (p, ctx) -> RequestMarketMsg.handleServer(p, ctx));
        r.playToClient(OpenMarketMsg.TYPE, OpenMarketMsg.STREAM_CODEC,
                (p, ctx) -> OpenMarketMsg.handleClient(p, ctx));
        r.playToServer(SrpRequestMsg.TYPE, SrpRequestMsg.STREAM_CODEC,
                (p, ctx) -> SrpRequestMsg.handleServer(p, ctx));
        r.playToClient(SrpStateMsg.TYPE, SrpStateMsg.STREAM_CODEC,
                (p, ctx) -> SrpStateMsg.handleClient(p, ctx));
    }

    /** Sends to one player. */
    public static void toClient(ServerPlayer player, CustomPacketPayload msg) {
        PacketDistributor.sendToPlayer(player, msg);
    }

    /** Sends to the server. */
    public static void toServer(CustomPacketPayload msg) {
        PacketDistributor.sendToServer(msg);
    }
}
