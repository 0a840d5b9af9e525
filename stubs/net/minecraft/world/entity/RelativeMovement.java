// Stand-in for Minecraft's relative teleport flags; the mod uses none.
package net.minecraft.world.entity;

public enum RelativeMovement
{
}
