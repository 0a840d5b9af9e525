// Stand-in for Minecraft's compound tag, handing on to adventure-nbt.
package net.minecraft.nbt;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;

public class CompoundTag
{
    CompoundBinaryTag tag;

    CompoundTag(final CompoundBinaryTag tag)
    {
        this.tag = tag;
    }

    public ListTag getList(final String key, final int type)
    {
        final ListBinaryTag list = tag.getList(key);
        return new ListTag(list.elementType().id() == type ? list : ListBinaryTag.empty());
    }

    public boolean contains(final String key, final int type)
    {
        final BinaryTag value = tag.get(key);
        // Type 99 is not treated as any number here, unlike Minecraft, where it matches every
        // numeric tag.
        return value != null && value.type().id() == type;
    }

    public String getString(final String key)
    {
        return tag.getString(key);
    }

    public void put(final String key, final ListTag value)
    {
        tag = tag.put(key, value.tag);
    }

    public void putString(final String key, final String value)
    {
        tag = tag.putString(key, value);
    }
}
