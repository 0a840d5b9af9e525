// Stand-in for Minecraft's double tag, handing on to adventure-nbt.
package net.minecraft.nbt;

import net.kyori.adventure.nbt.DoubleBinaryTag;

public final class DoubleTag
{
    public static DoubleBinaryTag valueOf(final double value)
    {
        return DoubleBinaryTag.doubleBinaryTag(value);
    }
}
