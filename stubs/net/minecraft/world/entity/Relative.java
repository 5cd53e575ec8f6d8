// Stand-in for Minecraft's Relative, the teleport coordinates taken as offsets; this code takes none.
package net.minecraft.world.entity;

public enum Relative {
}
