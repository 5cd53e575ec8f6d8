// Stand-in for Minecraft's MobEffectInstance: an effect id and its duration in ticks.
package net.minecraft.world.effect;

public record MobEffectInstance(String effect, int duration) {
}
