/*
 * Pins the defaults of TeleportationState: the server and client teleporting flags for a UUID are
 * separate, an unset flag reads false but a null UUID reads null, and the method string falls back
 * to "minecraft:empty" when unset, removed, set to null or asked for with a null UUID.
 */
package com.bririza.kagelibrary.states;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class TeleportationStateTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own UUID and does not see
     * entries the other test left in the static state.
     */
    private final UUID id = UUID.randomUUID();

    @Test
    void flagsAreKeptApartDefaultToFalseAndAreNullForANullUuid() {
        assertFalse(TeleportationState.isTeleporting(id));
        TeleportationState.setIsTeleporting(id, true);
        assertTrue(TeleportationState.isTeleporting(id));
        // Setting the server flag leaves the client flag for the same UUID false.
        assertFalse(TeleportationState.isTeleportingClient(id));
        // A null UUID gives null, not false, for both flags.
        assertNull(TeleportationState.isTeleporting(null));
        assertNull(TeleportationState.isTeleportingClient(null));
    }

    @Test
    void methodIsEmptyWhenUnsetSetToNullRemovedOrForANullUuid() {
        assertEquals("minecraft:empty", TeleportationState.getTeleportationMethod(id));
        TeleportationState.setTeleportationMethod(id, "kage:shadow");
        assertEquals("kage:shadow", TeleportationState.getTeleportationMethod(id));
        TeleportationState.removeTeleportationMethod(id);
        assertEquals("minecraft:empty", TeleportationState.getTeleportationMethod(id));
        // Setting null reads back as the same empty default as removing the entry.
        TeleportationState.setTeleportationMethod(id, null);
        assertEquals("minecraft:empty", TeleportationState.getTeleportationMethod(id));
        assertEquals("minecraft:empty", TeleportationState.getTeleportationMethod(null));
    }
}
