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
        // NeoForge builds the mod itself with its mod event bus; here the host constructs it on a
        // fresh bus.
        new KageLibraryMod(BusBuilder.builder().build());
        ServerLevel level = new ServerLevel();
        ServerPlayer player = new ServerPlayer(level);
        List<ServerPlayer> clients = List.of(player, new ServerPlayer(level), new ServerPlayer(new ServerLevel()));
        ParticleOptions portal = new ParticleOptions("minecraft:portal");
        SoundEvent sound = new SoundEvent("minecraft:entity.enderman.teleport");
        player.snapTo(0, 64, 0, -90, 0);
        Entity projectile = new Entity(level);
        projectile.snapTo(0, 65, 0, 0, 0);
        level.addFreshEntity(projectile);

        TeleportationHandlers.tryTeleport(player, projectile, portal, sound, null, 0, null);
        report("After the first call", player, clients);
        // The host ticks the level by hand four times so the projectile flies; a running server
        // ticks on its own.
        for (int i = 0; i < 4; i++) level.tick();
        System.out.printf("Projectile at %s%n", where(projectile));
        TeleportationHandlers.tryTeleport(player, null, portal, sound,
                new EntityType<>(Entity::new), 1, new MobEffectInstance("minecraft:slow_falling", 100));
        report("After the second call", player, clients);
        System.out.printf("Landed at %s with effects %s; projectile removed %b%n",
                where(player), player.getActiveEffects(), projectile.isRemoved());
        level.getAllEntities().forEach(e -> System.out.printf("Entity in the level at %s%n", where(e)));
        System.out.printf("Sent %d particles and sounds %s%n", level.sentParticles.size(), level.playedSounds);
    }

    private static String where(Entity e) {
        return String.format("(%.1f, %.1f, %.1f)", e.getX(), e.getY(), e.getZ());
    }

    private static void report(String when, ServerPlayer player, List<ServerPlayer> clients) {
        System.out.printf("%s: server flag %b, invulnerable %b, riding %b%n", when,
                TeleportationState.isTeleporting(player.getUUID()), player.isInvulnerable(), player.getVehicle() != null);
        for (ServerPlayer client : clients) {
            // The clients share one JVM and so one client map, read right after a client runs what it was told.
            int told = NetworkManager.runClientTasks(client);
            System.out.printf("  client of player %d: %s%n", clients.indexOf(client) + 1, told == 0 ? "told nothing"
                    : "told " + told + " time(s), client flag " + TeleportationState.isTeleportingClient(player.getUUID()));
        }
    }
}
