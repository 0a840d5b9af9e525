// Stand-in for Minecraft's list tag, handing on to adventure-nbt.
package net.minecraft.nbt;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;

public class ListTag
{
    ListBinaryTag tag;

    public ListTag()
    {
        this(ListBinaryTag.empty());
    }

    ListTag(final ListBinaryTag tag)
    {
        this.tag = tag;
    }

    public int size()
    {
        return tag.size();
    }

    public double getDouble(final int index)
    {
        return tag.getDouble(index);
    }

    public float getFloat(final int index)
    {
        return tag.getFloat(index);
    }

    /**
     * Takes an adventure-nbt tag, not a Minecraft Tag.
     */
    public void add(final BinaryTag element)
    {
        tag = tag.add(element);
    }
}
