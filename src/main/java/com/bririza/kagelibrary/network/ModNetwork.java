package com.bririza.kagelibrary.network;

import com.bririza.kagelibrary.KageLibraryMod;

import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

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
    public static final Identifier TELEPORTATION_PACKET = Identifier.fromNamespaceAndPath(KageLibraryMod.MOD_ID, "teleportation");

    /**
     * Sends the packet to the given player on the S2C channel.
     * @param player receiving player
     * @param packet TeleportationStatePacket on the S2C channel
     */
    public static void sendToPlayer(ServerPlayer player, TeleportationStatePacket packet) {
        // Registry-aware buffer, the kind the channel carries both ways.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.level().registryAccess());
        TeleportationStatePacket.encode(packet, buf);
        NetworkManager.sendToPlayer(player, TELEPORTATION_PACKET, buf);
    }

    public static void register() {
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, TELEPORTATION_PACKET, (buf, context) -> {
            // Fields are read in the order encode wrote them: UUID, then boolean.
            TeleportationStatePacket packet = TeleportationStatePacket.decode(buf);
            // handle only queues the state change; it does not apply it here.
            TeleportationStatePacket.handle(packet, () -> context);
        });
    }
}
