// Stand-in for Minecraft's chat component.
package net.minecraft.network.chat;

public record Component(String text)
{
    public static Component literal(final String text)
    {
        return new Component(text);
    }
}
