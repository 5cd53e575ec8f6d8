/*
 * Keeps per-player teleport data in static concurrent maps keyed by UUID: a server-side
 * teleporting flag, a client-side copy filled from received packets, and a server-side method
 * string. Setters and the remover do nothing for a null UUID. Getters fall back to false or the
 * default method for players with no entry, so no entry has to exist before a player is queried.
 */
package com.bririza.kagelibrary.states;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TeleportationState {

    private static final Map<UUID, Boolean> SERVER_TELEPORTING_STATE = new ConcurrentHashMap<>();
    /**
     * Kept apart from the server map so that, in a process holding both sides, client packets and
     * server logic never overwrite each other's flag.
     */
    private static final Map<UUID, Boolean> CLIENT_TELEPORTING_STATE = new ConcurrentHashMap<>();
    private static final Map<UUID, String> SERVER_TELEPORTATION_METHOD = new ConcurrentHashMap<>();
    /**
     * Returned for unknown or null players and stored in place of a null method.
     */
    private static final String DEFAULT_METHOD = "minecraft:empty";

    /**
     * @return null if called with a null UUID, else defaults to false
     */
    public static Boolean isTeleporting(UUID playerUUID) {
        if (playerUUID == null) return null;
        return SERVER_TELEPORTING_STATE.getOrDefault(playerUUID, false);
    }

    public static void setIsTeleporting(UUID playerUUID, boolean value) {
        if (playerUUID == null) return;
        SERVER_TELEPORTING_STATE.put(playerUUID, value);
    }

    /**
     * @return null if called with a null UUID, else defaults to false
     */
    public static Boolean isTeleportingClient(UUID playerUUID) {
        if (playerUUID == null) return null;
        return CLIENT_TELEPORTING_STATE.getOrDefault(playerUUID, false);
    }

    public static void setClientTeleportationState(UUID playerUUID, boolean value) {
        if (playerUUID == null) return;
        CLIENT_TELEPORTING_STATE.put(playerUUID, value);
    }

    public static void setTeleportationMethod(UUID playerUUID, String method) {
        if (playerUUID == null) return;
        // Storing the default instead of null means a stored entry never reads back as null.
        if (method == null) method = DEFAULT_METHOD;
        SERVER_TELEPORTATION_METHOD.put(playerUUID, method);
    }

    /**
     * @return "minecraft:empty" if called with a null UUID or if no method has been set
     */
    public static String getTeleportationMethod(UUID playerUUID) {
        if (playerUUID == null) return DEFAULT_METHOD;
        return SERVER_TELEPORTATION_METHOD.getOrDefault(playerUUID, DEFAULT_METHOD);
    }

    public static void removeTeleportationMethod(UUID playerUUID) {
        if (playerUUID == null) return;
        SERVER_TELEPORTATION_METHOD.remove(playerUUID);
    }
}
