// Stand-in for Minecraft's Entity: position, rotation, motion, riding and removal, moved by its level's tick.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {

    public boolean hurtMarked;
    private final UUID uuid = UUID.randomUUID();
    private final RandomSource random = new RandomSource();
    private final Level level;
    private double x, y, z, dx, dy, dz;
    private float yRot, xRot;
    private Entity vehicle;
    private boolean invulnerable, removed;

    public Entity(Level level) {
        this.level = level;
    }

    public UUID getUUID() { return uuid; }

    public Level level() { return level; }

    public RandomSource getRandom() { return random; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public float getYRot() { return yRot; }

    public float getXRot() { return xRot; }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /**
     * The unit vector the entity faces, from its yaw and pitch in degrees.
     */
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 getDeltaMovement() { return new Vec3(dx, dy, dz); }

    public void setDeltaMovement(double dx, double dy, double dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    /**
     * Always succeeds, unlike Minecraft, where riding can be refused and the vehicle also records
     * its passengers.
     */
    public boolean startRiding(Entity vehicle) {
        this.vehicle = vehicle;
        return true;
    }

    public void stopRiding() { vehicle = null; }

    public Entity getVehicle() { return vehicle; }

    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

    public boolean isInvulnerable() { return invulnerable; }

    public void discard() { removed = true; }

    public boolean isRemoved() { return removed; }

    /**
     * A rider is carried to its vehicle; anything else moves by its motion.
     */
    public void tick() {
        // A rider snaps to its vehicle's exact position rather than Minecraft's seat offset; other
        // entities move by their full motion, with no drag or gravity.
        if (vehicle != null) {
            snapTo(vehicle.x, vehicle.y, vehicle.z, yRot, xRot);
        } else {
            x += dx;
            y += dy;
            z += dz;
        }
    }
}
