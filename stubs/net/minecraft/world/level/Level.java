// Stand-in for Minecraft's level.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Level
{
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(ResourceLocation.tryParse("overworld"));

    private final ResourceKey<Level> dimension;

    public Level(final ResourceKey<Level> dimension)
    {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension()
    {
        return dimension;
    }
}
