/*
 * Carries one player's teleporting flag from server to client. encode writes the UUID and then the
 * boolean, decode reads them back in that same order, and handle defers the write into
 * TeleportationState's client map through the packet context's queue instead of doing it inline in
 * the receiver.
 */
package com.bririza.kagelibrary.network;

import com.bririza.kagelibrary.states.TeleportationState;

import dev.architectury.networking.NetworkManager;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;

public record TeleportationStatePacket(UUID playerUUID, boolean isTeleporting) {

    public static void encode(TeleportationStatePacket pkt, FriendlyByteBuf buf) {
        buf.writeUUID(pkt.playerUUID);
        buf.writeBoolean(pkt.isTeleporting);
    }

    /**
     * The read order has to match encode exactly; swapping these two reads would misparse the
     * buffer.
     */
    public static TeleportationStatePacket decode(FriendlyByteBuf buf) {
        UUID uuid = buf.readUUID();
        boolean isTeleporting = buf.readBoolean();
        return new TeleportationStatePacket(uuid, isTeleporting);
    }

    public static void handle(TeleportationStatePacket pkt, Supplier<NetworkManager.PacketContext> ctx) {
        ctx.get().queue(() -> TeleportationState.setClientTeleportationState(pkt.playerUUID, pkt.isTeleporting));
    }
}
