// Stand-in for Architectury's NetworkManager: an in-process S2C channel, with each client's main-thread queue.
package dev.architectury.networking;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class NetworkManager {

    public enum Side { S2C }

    public interface PacketContext {
        void queue(Runnable task);
    }

    public interface NetworkReceiver {
        void receive(RegistryFriendlyByteBuf buf, PacketContext context);
    }

    private static final Map<Identifier, NetworkReceiver> S2C_RECEIVERS = new ConcurrentHashMap<>();
    private static final Map<ServerPlayer, Queue<Runnable>> CLIENT_TASKS = new ConcurrentHashMap<>();

    public static void registerReceiver(Side side, Identifier id, NetworkReceiver receiver) {
        S2C_RECEIVERS.put(id, receiver);
    }

    /**
     * Hands a copy of the bytes written so far to the receiver bound to id on the player's client.
     */
    public static void sendToPlayer(ServerPlayer player, Identifier id, RegistryFriendlyByteBuf buf) {
        NetworkReceiver receiver = S2C_RECEIVERS.get(id);
        if (receiver == null) throw new IllegalStateException("Unregistered channel " + id);
        Queue<Runnable> tasks = CLIENT_TASKS.computeIfAbsent(player, p -> new ConcurrentLinkedQueue<>());
        receiver.receive(new RegistryFriendlyByteBuf(Unpooled.copiedBuffer(buf), buf.registryAccess()), tasks::add);
    }

    /**
     * The host's part: the player's client runs its queued tasks. Returns how many ran.
     */
    public static int runClientTasks(ServerPlayer player) {
        Queue<Runnable> tasks = CLIENT_TASKS.getOrDefault(player, new ConcurrentLinkedQueue<>());
        int ran = 0;
        for (Runnable task; (task = tasks.poll()) != null; ran++) task.run();
        return ran;
    }
}
