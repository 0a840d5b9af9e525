// Stand-in for Minecraft's float tag, handing on to adventure-nbt.
package net.minecraft.nbt;

import net.kyori.adventure.nbt.FloatBinaryTag;

public final class FloatTag
{
    public static FloatBinaryTag valueOf(final float value)
    {
        return FloatBinaryTag.floatBinaryTag(value);
    }
}
