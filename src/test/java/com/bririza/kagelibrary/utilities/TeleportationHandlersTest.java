/*
 * Drives TeleportationHandlers through a stubbed level. The first tryTeleport call with a
 * projectile mounts the player on it, launches it along the player's look and announces the state,
 * and a later call ends the teleport at the projectile's position. Each test gets a fresh level
 * and players and constructs the mod again. Packets are counted per player by running that
 * player's queued client tasks. The other tests check that a missing projectile or a teleport not
 * under way does nothing, and they check the exact calls made by the particle and sound helpers.
 */
package com.bririza.kagelibrary.utilities;

import static dev.architectury.networking.NetworkManager.runClientTasks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bririza.kagelibrary.KageLibraryMod;
import com.bririza.kagelibrary.states.TeleportationState;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerLevel.PlayedSound;
import net.minecraft.server.level.ServerLevel.SentParticle;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.BusBuilder;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TeleportationHandlersTest {

    private static final ParticleOptions PORTAL = new ParticleOptions("minecraft:portal");
    private static final SoundEvent SOUND = new SoundEvent("minecraft:entity.enderman.teleport");
    /**
     * Makes plain Entity objects; the landing test finds the summoned one as the level's only
     * entity left.
     */
    private static final EntityType<Entity> SUMMON = new EntityType<>(Entity::new);
    private final ServerLevel level = new ServerLevel();
    private final ServerPlayer player = new ServerPlayer(level);
    private final ServerPlayer watcher = new ServerPlayer(level);
    /**
     * Lives in its own level, which shows that packets reach only players in the teleporting
     * player's level.
     */
    private final ServerPlayer farAway = new ServerPlayer(new ServerLevel());
    private final Entity projectile = new Entity(level);
    /**
     * Teleportation state is read back by this player's UUID.
     */
    private final UUID id = player.getUUID();

    @BeforeEach
    void setUp() {
        // Constructed again before each test, on a new event bus.
        new KageLibraryMod(BusBuilder.builder().build());
        // Yaw -90 and pitch 0 give the look vector (1, 0, 0), so the whole launch shows up in x;
        // flooring 0.5 puts the player's block at (0, 64, 0).
        player.snapTo(0.5, 64, 0.5, -90, 0);
        // Added to the level so that getAllEntities can later show whether it was kept or removed.
        level.addFreshEntity(projectile);
    }

    private void begin() {
        // Null summon type, zero chance and no effect, so only the mounting step takes part.
        TeleportationHandlers.tryTeleport(player, projectile, PORTAL, SOUND, null, 0, null);
    }

    @Test
    void firstCallMountsLaunchesAndTellsTheLevel() {
        begin();
        assertSame(projectile, player.getVehicle());
        assertTrue(player.isInvulnerable());
        assertTrue(TeleportationState.isTeleporting(id));
        // The look (1, 0, 0) times 1.5 gives an x motion of 1.5.
        assertEquals(1.5, projectile.getDeltaMovement().x, 1e-6);
        assertTrue(projectile.hurtMarked);
        // One use of the particle helper makes 40 sends.
        assertEquals(40, level.sentParticles.size());
        assertEquals(List.of(new PlayedSound(new BlockPos(0, 64, 0), SOUND, SoundSource.PLAYERS, 1, 1)), level.playedSounds);
        // Packets go to every player in the same level, the teleporting player included, and to
        // none in the other level.
        assertEquals(0, runClientTasks(farAway));
        assertEquals(1, runClientTasks(watcher));
        assertEquals(1, runClientTasks(player));
        // The clients share one static state, so this was already true once the watcher's task had
        // run.
        assertTrue(TeleportationState.isTeleportingClient(id));
    }

    @Test
    void nullProjectileChangesNothingSoTheNextCallBeginsAgain() {
        // With no teleport under way and no projectile, the call has no effect and sends no
        // packet.
        TeleportationHandlers.tryTeleport(player, null, PORTAL, SOUND, null, 0, null);
        assertFalse(TeleportationState.isTeleporting(id));
        assertFalse(player.isInvulnerable());
        assertTrue(level.sentParticles.isEmpty());
        assertEquals(0, runClientTasks(player));
        begin();
        assertSame(projectile, player.getVehicle());
    }

    @Test
    void secondCallLandsWhereTheProjectileIs() {
        begin();
        // Set by hand so that the test can check that landing clears it.
        TeleportationState.setTeleportationMethod(id, "kage:shadow");
        // This is where the projectile has got to, and landing uses this position rather than the
        // launch point.
        projectile.snapTo(8.5, 66, 0.5, 0, 0);
        MobEffectInstance effect = new MobEffectInstance("minecraft:slow_falling", 100);
        // A null projectile is accepted here because a teleport is under way; with chance 1 a
        // summon took place.
        TeleportationHandlers.tryTeleport(player, null, PORTAL, SOUND, SUMMON, 1, effect);

        assertNull(player.getVehicle());
        // The player takes the projectile's x and y but keeps its own yaw of -90.
        assertEquals(List.of(8.5, 66.0, -90f), List.of(player.getX(), player.getY(), player.getYRot()));
        assertTrue(projectile.isRemoved());
        assertFalse(TeleportationState.isTeleporting(id));
        assertEquals("minecraft:empty", TeleportationState.getTeleportationMethod(id));
        assertFalse(player.isInvulnerable());
        assertEquals(List.of(effect), player.getActiveEffects());
        // Landing adds 40 more particles to the 40 sent at the start.
        assertEquals(80, level.sentParticles.size());
        // The second sound plays at the projectile's block, since flooring (8.5, 66, 0.5) gives
        // (8, 66, 0).
        assertEquals(new BlockPos(8, 66, 0), level.playedSounds.get(1).pos());
        // getAllEntities drops the removed projectile, so index 0 is the summoned entity.
        Entity summoned = level.getAllEntities().get(0);
        // The summoned entity gets the landing position but yaw 0, not the player's yaw.
        assertEquals(List.of(8.5, 66.0, 0f), List.of(summoned.getX(), summoned.getY(), summoned.getYRot()));
        // The watcher received two packets: true from the start and false from the landing.
        assertEquals(2, runClientTasks(watcher));
        assertFalse(TeleportationState.isTeleportingClient(id));
    }

    @Test
    void endingCallNeedsATeleportButNotAVehicleAndSummonsOnlyWhenTheChanceWins() {
        // With no teleport under way, endTeleport sends no particles and no packet.
        TeleportationHandlers.endTeleport(player, PORTAL, SOUND, SUMMON, 1, null);
        assertTrue(level.sentParticles.isEmpty());
        assertEquals(0, runClientTasks(player));

        TeleportationHandlers.beginTeleport(player, projectile, PORTAL, SOUND);
        // Dismounting first shows that endTeleport does not need a vehicle.
        player.stopRiding();
        TeleportationHandlers.endTeleport(player, PORTAL, SOUND, SUMMON, 0, null);
        assertFalse(TeleportationState.isTeleporting(id));
        assertFalse(player.isInvulnerable());
        // Chance 0 summoned nothing, and with no vehicle the projectile was not removed.
        assertEquals(List.of(projectile), level.getAllEntities());
    }

    @Test
    void helpersSendFortyNearbyParticlesAndOnePlayerSound() {
        TeleportationHandlers.spawnParticles(level, PORTAL, 10, 64, -10);
        assertEquals(40, level.sentParticles.size());
        for (SentParticle p : level.sentParticles) {
            // Each particle lands within 0.75 of the given x and z, and at or up to one block
            // above y.
            assertTrue(Math.abs(p.x() - 10) <= 0.75 && Math.abs(p.z() + 10) <= 0.75 && p.y() >= 64 && p.y() < 65);
            // Each send is a single particle with zero spread and a speed of 0.1.
            assertEquals(new SentParticle(PORTAL, p.x(), p.y(), p.z(), 1, 0, 0, 0, 0.1), p);
        }
        TeleportationHandlers.playSound(level, new BlockPos(1, 2, 3), SOUND);
        assertEquals(List.of(new PlayedSound(new BlockPos(1, 2, 3), SOUND, SoundSource.PLAYERS, 1, 1)), level.playedSounds);
    }
}
