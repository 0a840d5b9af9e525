// Stand-in for Minecraft's command source.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public record CommandSourceStack(MinecraftServer getServer, ServerPlayer player, int permission, Consumer<Component> output)
{
    public boolean hasPermission(final int level)
    {
        return permission >= level;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException
    {
        if (player == null)
        {
            throw new CommandSyntaxException("Not a player");
        }

        return player;
    }

    public void sendFailure(final Component message)
    {
        output.accept(message);
    }

    /**
     * broadcastToAdmins is ignored here, unlike Minecraft, which also tells operators when it is
     * true.
     */
    public void sendSuccess(final Supplier<Component> message, final boolean broadcastToAdmins)
    {
        output.accept(message.get());
    }
}
