// Stand-in for Minecraft's NBT size limit.
package net.minecraft.nbt;

public record NbtAccounter(long quota)
{
    public static NbtAccounter unlimitedHeap()
    {
        return new NbtAccounter(Long.MAX_VALUE);
    }
}
