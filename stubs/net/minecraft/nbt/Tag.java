// Stand-in for Minecraft's NBT tag type ids.
package net.minecraft.nbt;

public interface Tag
{
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_STRING = 8;
}
