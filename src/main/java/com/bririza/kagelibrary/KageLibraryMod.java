/*
 * Mod entry point whose constructor, run once at load, registers the client-side receiver for the
 * teleportation state packet through ModNetwork.
 */
package com.bririza.kagelibrary;

import com.bririza.kagelibrary.network.ModNetwork;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod(KageLibraryMod.MOD_ID)
public final class KageLibraryMod {

    public static final String MOD_ID = "kagelibrary";

    public KageLibraryMod(IEventBus modBus) {
        ModNetwork.register();
    }
}
