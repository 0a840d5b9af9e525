// Stand-in for Minecraft's server, on a server folder.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer
{
    private static final List<String> DIMENSIONS = List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end");

    private final Path folder;
    private final GameProfileCache profileCache;
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(final Path folder) throws IOException
    {
        this.folder = folder;
        this.profileCache = new GameProfileCache(folder.resolve("usercache.json"));
    }

    public PlayerList getPlayerList()
    {
        return playerList;
    }

    public GameProfileCache getProfileCache()
    {
        return profileCache;
    }

    public Path getWorldPath(final LevelResource resource)
    {
        return folder.resolve("world").resolve(resource.id());
    }

    public ServerLevel getLevel(final ResourceKey<Level> dimension)
    {
        // Builds a new level on each call and knows only the three vanilla dimensions, unlike
        // Minecraft, which returns the same loaded level.
        return DIMENSIONS.contains(dimension.location().toString()) ? new ServerLevel(dimension) : null;
    }
}
