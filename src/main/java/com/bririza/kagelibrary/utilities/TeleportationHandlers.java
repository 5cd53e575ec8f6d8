/*
 * Runs a ride-the-projectile teleport on the server in two calls: the first mounts the player on a
 * projectile and launches it, the second lands them where the projectile is and cleans up.
 * tryTeleport chooses between beginTeleport and endTeleport from TeleportationState's server flag,
 * which both of them write. Each of them broadcasts the new flag to every player in the level
 * through ModNetwork, and both use spawnParticles and playSound for the effects at each end.
 */
package com.bririza.kagelibrary.utilities;

import com.bririza.kagelibrary.network.ModNetwork;
import com.bririza.kagelibrary.network.TeleportationStatePacket;
import com.bririza.kagelibrary.states.TeleportationState;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.phys.Vec3;

public class TeleportationHandlers {

    public static void tryTeleport(ServerPlayer player,
                                   Entity projectile,
                                   ParticleOptions teleportationParticle,
                                   SoundEvent teleportationSound,
                                   EntityType<? extends Entity> spawnEntity,
                                   float spawnPercentage,
                                   MobEffectInstance onTeleportEffect) {

        if (player == null) return;
        UUID playerUUID = player.getUUID();
        // The Boolean is unboxed here; since the player is non-null, its UUID is passed and a
        // player never seen before reads as false rather than null.
        if (TeleportationState.isTeleporting(playerUUID)) {
            // Already teleporting, end teleportation and reset states
            endTeleport(player, teleportationParticle, teleportationSound, spawnEntity, spawnPercentage, onTeleportEffect);
        } else {
            // Not teleporting yet, start the teleportation process
            beginTeleport(player, projectile, teleportationParticle, teleportationSound);
        }
    }

    public static void beginTeleport(ServerPlayer player,
                                     Entity projectile,
                                     ParticleOptions teleportationParticle,
                                     SoundEvent teleportationSound) {
        // With either argument missing nothing changes, so the player stays marked as not
        // teleporting.
        if (player == null || projectile == null) return;
        UUID playerUUID = player.getUUID();
        // Make player ride the teleportation entity
        player.startRiding(projectile);

        // Make the player invulnerable
        player.setInvulnerable(true);

        // Update teleportation state
        TeleportationState.setIsTeleporting(playerUUID, true);

        // Launch the projectile
        Vec3 dir = player.getLookAngle();
        // Speed is 1.5 times the unit look vector, e.g. looking straight along +x gives a motion
        // of (1.5, 0, 0) per tick.
        projectile.setDeltaMovement(dir.x * 1.5f, dir.y * 1.5f, dir.z * 1.5f);
        // Flags the entity so the server resends its velocity to clients and the launch shows up
        // at once.
        projectile.hurtMarked = true;

        // Spawn the particles and play sound on server
        if (player.level() instanceof ServerLevel world) {
            spawnParticles(world, teleportationParticle, player.getX(), player.getY(), player.getZ());
            playSound(world, player.blockPosition(), teleportationSound);
        }

        // Send packet to all players in this level telling that the player is teleporting
        ServerLevel level = (ServerLevel) player.level();
        if (level != null) {
            // The teleporting player is in this list too, so every client in the level, including
            // their own, updates its copy of the flag.
            for (ServerPlayer otherPlayer : level.players()) {
                ModNetwork.sendToPlayer(otherPlayer, new TeleportationStatePacket(playerUUID, true));
            }
        }
    }

    public static void endTeleport(ServerPlayer player,
                                   ParticleOptions teleportationParticle,
                                   SoundEvent teleportationSound,
                                   EntityType<? extends Entity> spawnEntity,
                                   float spawnPercentage,
                                   MobEffectInstance onTeleportEffect) {
        if (player == null) return;
        UUID playerUUID = player.getUUID();
        // Make sure we are teleporting
        if (!TeleportationState.isTeleporting(playerUUID)) return;
        // We make sure that we are on the server
        if (!player.level().isClientSide()) {
            // The projectile is found as the current vehicle, so a player who already dismounted
            // is not moved and only has their state reset.
            Entity projectile = player.getVehicle();
            if (projectile != null) {
                // The player stops riding the teleportation entity
                player.stopRiding();

                // Move the player to the projectile's position, then remove the projectile
                if (!projectile.isRemoved()) {
                    ServerLevel world = (ServerLevel) player.level();
                    // An empty Relative set makes the coordinates absolute, and passing the
                    // player's current yaw and pitch keeps their facing while they land at the
                    // projectile.
                    player.teleportTo(world,
                            projectile.getX(),
                            projectile.getY(),
                            projectile.getZ(),
                            EnumSet.noneOf(Relative.class),
                            player.getYRot(),
                            player.getXRot(),
                            true
                    );
                    // Discarded only after its position has been read for the move.
                    projectile.discard();
                }
            }

            // Reset teleportation state
            TeleportationState.setIsTeleporting(playerUUID, false);

            // Make player vulnerable once again
            player.setInvulnerable(false);

            // Reset the teleportation method
            TeleportationState.removeTeleportationMethod(playerUUID);

            // Apply the on-teleport effect, if any
            if (onTeleportEffect != null) { player.addEffect(onTeleportEffect); }

            // Spawn the particles and play sound on server
            if (player.level() instanceof ServerLevel world) {
                spawnParticles(world, teleportationParticle, player.getX(), player.getY(), player.getZ());
                playSound(world, player.blockPosition(), teleportationSound);

                // Maybe spawn the teleport entity
                if (spawnEntity != null && player.getRandom().nextFloat() < spawnPercentage) {
                    // Reached with probability spawnPercentage because nextFloat is in [0, 1):
                    // 0.25 spawns about a quarter of the time, 0 or less never does and 1 or more
                    // always does.
                    Entity summoned = spawnEntity.create(world, EntitySpawnReason.EVENT);
                    if (summoned != null) {
                        // Places the summoned entity at the player's landing spot with zero yaw
                        // and pitch.
                        summoned.snapTo(player.getX(), player.getY(), player.getZ(), 0.0f, 0.0f);
                        world.addFreshEntity(summoned);
                    }
                }
            }

            // Send packet to all players in this level telling that the player stopped teleporting
            ServerLevel level = (ServerLevel) player.level();
            // Mirrors the begin broadcast with false so every client in the level clears its copy.
            if (level != null) {
                for (ServerPlayer otherPlayer : level.players()) {
                    ModNetwork.sendToPlayer(otherPlayer, new TeleportationStatePacket(playerUUID, false));
                }
            }
        }
    }

    public static void spawnParticles(ServerLevel world,
                                       ParticleOptions particle,
                                       double x, double y, double z) {
        // Sends 40 particles, each offset up to 0.75 blocks either way on x and z and up to 1
        // block upward; e.g. a random 0.9 gives ox = (0.9 - 0.5) * 1.5 = 0.6.
        for (int i = 0; i < 40; i++) {
            double ox = (world.random.nextDouble() - 0.5) * 1.5;
            double oy = world.random.nextDouble();
            double oz = (world.random.nextDouble() - 0.5) * 1.5;
            // A count of 1 with zero spread puts each particle exactly at its computed spot; the
            // final 0.1 is the particle speed.
            world.sendParticles(particle, x + ox, y + oy, z + oz, 1, 0, 0, 0, 0.1);
        }
    }

    public static void playSound(ServerLevel world,
                                  BlockPos blockPos,
                                  SoundEvent sound) {
        // A null source player makes the server send the sound to all nearby players, the
        // teleporter included, at normal volume and pitch.
        world.playSound(
                null,
                blockPos,
                sound,
                SoundSource.PLAYERS,
                1.0f,
                1.0f
        );
    }
}
