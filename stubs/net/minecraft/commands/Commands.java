// Stand-in for Minecraft's command builders.
package net.minecraft.commands;

import com.mojang.brigadier.ArgumentBuilder;
import com.mojang.brigadier.arguments.StringArgumentType;

public final class Commands
{
    public static ArgumentBuilder<CommandSourceStack> literal(final String name)
    {
        return new ArgumentBuilder<>(name, true);
    }

    /**
     * The type is ignored here, unlike Minecraft, which parses with it.
     */
    public static ArgumentBuilder<CommandSourceStack> argument(final String name, final StringArgumentType type)
    {
        return new ArgumentBuilder<>(name, false);
    }
}
