/*
 * Checks that a packet sent to a player changes the client teleporting flag only once that
 * player's queued client tasks run, and that a later packet carrying false clears the flag again.
 */
package com.bririza.kagelibrary.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bririza.kagelibrary.KageLibraryMod;
import com.bririza.kagelibrary.states.TeleportationState;

import dev.architectury.networking.NetworkManager;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import org.junit.jupiter.api.Test;

class ModNetworkTest {

    @Test
    void statePacketSetsTheClientFlagOnlyOnceTheClientRunsItsTasks() {
        new KageLibraryMod(BusBuilder.builder().build());
        ServerPlayer client = new ServerPlayer(new ServerLevel());
        UUID teleporter = UUID.randomUUID();

        ModNetwork.sendToPlayer(client, new TeleportationStatePacket(teleporter, true));
        // Sending only queues work on the client, so the flag is still false here.
        assertFalse(TeleportationState.isTeleportingClient(teleporter));
        // Exactly one task ran, the one queued for this packet.
        assertEquals(1, NetworkManager.runClientTasks(client));
        assertTrue(TeleportationState.isTeleportingClient(teleporter));
        // The flag is keyed by the UUID the packet carries, not by the UUID of the player who
        // received it.
        assertFalse(TeleportationState.isTeleportingClient(client.getUUID()));

        ModNetwork.sendToPlayer(client, new TeleportationStatePacket(teleporter, false));
        NetworkManager.runClientTasks(client);
        assertFalse(TeleportationState.isTeleportingClient(teleporter));
    }
}
