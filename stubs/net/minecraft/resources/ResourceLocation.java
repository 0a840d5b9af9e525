// Stand-in for Minecraft's namespaced id.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path)
{
    public static ResourceLocation tryParse(final String id)
    {
        final int colon = id.indexOf(':');
        final String namespace = colon < 1 ? "minecraft" : id.substring(0, colon);
        final String path = id.substring(colon + 1);

        if (!namespace.matches("[a-z0-9_.-]*") || !path.matches("[a-z0-9_./-]*"))
        {
            return null;
        }

        return new ResourceLocation(namespace, path);
    }

    @Override
    public String toString()
    {
        return namespace + ":" + path;
    }
}
