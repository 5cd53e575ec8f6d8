// Stand-in for Minecraft's RegistryAccess: a level's registries, of which this code reads none.
package net.minecraft.core;

public class RegistryAccess {
}
