// Stand-in for Minecraft's ServerPlayer: an entity listed in its level's players, with its effects.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Relative;

public class ServerPlayer extends Entity {

    private final List<MobEffectInstance> effects = new ArrayList<>();

    public ServerPlayer(ServerLevel level) {
        super(level);
        level.players().add(this);
    }

    public boolean addEffect(MobEffectInstance effect) {
        return effects.add(effect);
    }

    public List<MobEffectInstance> getActiveEffects() {
        return effects;
    }

    /**
     * Moves the player within its level; this code passes no relative coordinates.
     */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relative,
                              float yRot, float xRot, boolean setCamera) {
        snapTo(x, y, z, yRot, xRot);
        return true;
    }
}
