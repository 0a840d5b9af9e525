// Stand-in for Minecraft's NBT files, handing on to adventure-nbt.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.kyori.adventure.nbt.BinaryTagIO;

public final class NbtIo
{
    public static CompoundTag readCompressed(final InputStream in, final NbtAccounter accounter) throws IOException
    {
        return new CompoundTag(BinaryTagIO.reader(accounter.quota()).read(in, BinaryTagIO.Compression.GZIP));
    }

    public static void writeCompressed(final CompoundTag tag, final OutputStream out) throws IOException
    {
        BinaryTagIO.writer().write(tag.tag, out, BinaryTagIO.Compression.GZIP);
    }
}
