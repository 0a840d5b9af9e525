// Stand-in for Minecraft's registry entry key.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location)
{
    /**
     * Drops the registry, so equal locations make equal keys, unlike Minecraft.
     */
    public static <T> ResourceKey<T> create(final ResourceKey<T> registry, final ResourceLocation location)
    {
        return new ResourceKey<>(location);
    }
}
