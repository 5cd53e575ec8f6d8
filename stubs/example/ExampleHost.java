// Example host, not part of the mod: does what NeoForge and a calling mod would do, and prints what comes back.
package example;

import com.bririza.kagelibrary.KageLibraryMod;
import com.bririza.kagelibrary.states.TeleportationState;
import com.bririza.kagelibrary.utilities.TeleportationHandlers;

import dev.architectury.networking.NetworkManager;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.BusBuilder;

public class ExampleHost {

    public static void main(String[] args) {
        new KageLibraryMod(BusBuilder.builder().build());
        ServerLevel level = new ServerLevel();
        ServerLevel otherLevel = new ServerLevel();
        ServerPlayer player = new ServerPlayer(level);
        ServerPlayer watcher = new ServerPlayer(level);
        ServerPlayer farAway = new ServerPlayer(otherLevel);
        List<ServerPlayer> everyone = List.of(player, watcher, farAway);
        ParticleOptions portal = new ParticleOptions("minecraft:portal");
        SoundEvent sound = new SoundEvent("minecraft:entity.enderman.teleport");

        player.snapTo(0, 64, 0, -90, 0);
        Entity projectile = new Entity(level);
        projectile.snapTo(0, 65, 0, 0, 0);
        level.addFreshEntity(projectile);
        TeleportationHandlers.tryTeleport(player, projectile, portal, sound, null, 0, null);
        report("After the first call", player, everyone);

        for (int i = 0; i < 4; i++) level.tick();
        System.out.printf("Projectile after 4 ticks at (%.1f, %.1f, %.1f)%n", projectile.getX(), projectile.getY(), projectile.getZ());
        TeleportationHandlers.tryTeleport(player, null, portal, sound,
                new EntityType<>(Entity::new), 1.0f, new MobEffectInstance("minecraft:slow_falling", 100));
        report("After the second call", player, everyone);

        System.out.printf("Player landed at (%.1f, %.1f, %.1f), riding %s; effects %s%n",
                player.getX(), player.getY(), player.getZ(), player.getVehicle(), player.getActiveEffects());
        System.out.printf("Projectile removed: %b; entities in the level: %d%n", projectile.isRemoved(), level.getAllEntities().size());
        for (Entity e : level.getAllEntities()) {
            System.out.printf("  entity at (%.1f, %.1f, %.1f)%n", e.getX(), e.getY(), e.getZ());
        }
        System.out.printf("Sent %d particles and sounds %s; the other level sent %d particles%n",
                level.sentParticles.size(), level.playedSounds, otherLevel.sentParticles.size());
    }

    private static void report(String when, ServerPlayer player, List<ServerPlayer> everyone) {
        System.out.printf("%s: server flag %b, invulnerable %b, riding %b%n", when,
                TeleportationState.isTeleporting(player.getUUID()), player.isInvulnerable(), player.getVehicle() != null);
        for (ServerPlayer client : everyone) {
            // The clients share one JVM and so one client map, read right after a client runs what it was told.
            int told = NetworkManager.runClientTasks(client);
            System.out.printf("  client of player %d: %s%n", everyone.indexOf(client) + 1, told == 0 ? "told nothing"
                    : "told " + told + " time(s), client flag " + TeleportationState.isTeleportingClient(player.getUUID()));
        }
    }
}
