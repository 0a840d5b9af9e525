// Plays the part of a NeoForge server for OfflineTP: loads the mod, then runs typed commands.
package net.melvevel;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

public class OfflineTPExample
{
    public static void main(final String[] args) throws Exception
    {
        // The server folder comes first in args, and building the server reads its usercache.json
        // at once.
        final MinecraftServer server = new MinecraftServer(Path.of(args[0]));
        final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        // The mod bus is posted before the game bus, and events go out in the order given, so
        // server-starting listeners run before command registration fills the dispatcher.
        post(EventBusSubscriber.Bus.MOD, new FMLCommonSetupEvent());
        post(EventBusSubscriber.Bus.GAME, new ServerStartingEvent(), new RegisterCommandsEvent(dispatcher));

        // A name not found in usercache.json throws NoSuchElementException here, which ends main.
        final ServerPlayer player = args.length < 2 ? null : new ServerPlayer(server.getProfileCache().get(args[1]).orElseThrow());
        // The console gets permission 4, while a named player needs args[2]; for example {dir,
        // "Alice", "2"} runs every command as Alice at level 2.
        final CommandSourceStack source = new CommandSourceStack(
            server, player, player == null ? 4 : Integer.parseInt(args[2]), message -> System.out.println(message.text()));
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

        if (player != null)
        {
            // Puts the player in the overworld at 0, 64, 0 with no rotation and adds them to the
            // player list, so lookups of online players can find them.
            player.teleportTo(server.getLevel(Level.OVERWORLD), 0, 64, 0, Set.of(), 0, 0);
            server.getPlayerList().getPlayers().add(player);
        }

        for (String line = in.readLine(); line != null; line = in.readLine())
        {
            // Drops one leading slash, so "/offlinetp Bob" and "offlinetp Bob" run alike.
            final String command = line.replaceFirst("^/", "");

            try
            {
                // A trailing tab asks for completions of the text before it: "offlinetp \t"
                // completes after "offlinetp ", and an empty result prints a blank line.
                if (command.endsWith("\t"))
                {
                    System.out.println(String.join(" ", dispatcher.complete(command.replace("\t", ""), source)));
                }
                else
                {
                    dispatcher.execute(command, source);
                }
            }
            catch (final CommandSyntaxException e)
            {
                // Only syntax errors are printed and skipped, so the next line still runs; any
                // other exception ends main.
                System.out.println(e.getMessage());
            }
        }
    }

    /**
     * Posts events on a bus to OfflineTP's subscriber classes, as NeoForge does; a listener on the other bus fails.
     */
    private static void post(final EventBusSubscriber.Bus bus, final Object... events) throws ReflectiveOperationException
    {
        // getDeclaredClasses()[0] throws if OfflineTP declares no nested class.
        final Class<?>[] types = {OfflineTP.class, OfflineTP.class.getDeclaredClasses()[0]};

        for (final Object event : events)
        {
            for (final Class<?> type : types)
            {
                for (final Method method : type.getDeclaredMethods())
                {
                    // Matching is by instanceof on the first parameter, so a listener that takes a
                    // supertype of the event also receives it.
                    if (type.isAnnotationPresent(EventBusSubscriber.class) && method.isAnnotationPresent(SubscribeEvent.class)
                        && method.getParameterTypes()[0].isInstance(event))
                    {
                        if (type.getAnnotation(EventBusSubscriber.class).bus() != bus)
                        {
                            throw new IllegalArgumentException(method + " is not on the " + bus + " bus");
                        }

                        // Invoking with a null target works only for static listeners, and
                        // setAccessible lets non-public ones be called.
                        method.setAccessible(true);
                        method.invoke(null, event);
                    }
                }
            }
        }
    }
}
