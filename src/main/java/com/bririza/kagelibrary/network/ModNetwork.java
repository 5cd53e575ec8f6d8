package com.bririza.kagelibrary.network;

import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server-to-client channel carrying each player's teleport flag.
 */
public class ModNetwork {

    /**
     * The client-side receiver is bound to this same id in register().
     */
    public static final Identifier TELEPORTATION_PACKET = Identifier.fromNamespaceAndPath("kagelibrary", "teleportation");

    /**
     * Sends the packet to the given player on the S2C channel.
     * @param player receiving player
     * @param packet TeleportationStatePacket on the S2C channel
     */
    public static void sendToPlayer(ServerPlayer player, TeleportationStatePacket packet) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        RegistryAccess registryManager = player.level().registryAccess();
        // Registry-aware wrapper, because the receiver casts its buffer to RegistryFriendlyByteBuf
        // before decoding.
        RegistryFriendlyByteBuf rBuf = new RegistryFriendlyByteBuf(buf, registryManager);
        TeleportationStatePacket.encode(packet, rBuf);
        NetworkManager.sendToPlayer(player, TELEPORTATION_PACKET, rBuf);
    }

    public static void register() {
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, TELEPORTATION_PACKET, (buf, context) -> {
            // Fields are read in the order encode wrote them: UUID, then boolean.
            TeleportationStatePacket packet = TeleportationStatePacket.decode((RegistryFriendlyByteBuf) buf);
            // handle only queues the state change; it does not apply it here.
            TeleportationStatePacket.handle(packet, () -> context);
        });
    }
}
