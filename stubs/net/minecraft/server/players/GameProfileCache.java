// Stand-in for Minecraft's profile cache, read through Gson.
package net.minecraft.server.players;

import com.google.gson.Gson;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Optional;
import java.util.UUID;

public class GameProfileCache
{
    private final Entry[] entries;

    public GameProfileCache(final Path file) throws IOException
    {
        try (final Reader reader = Files.newBufferedReader(file))
        {
            entries = new Gson().fromJson(reader, Entry[].class);
        }
    }

    /**
     * Unlisted names give empty here, while Minecraft can also ask its profile repository.
     */
    public Optional<GameProfile> get(final String name)
    {
        return Arrays.stream(entries)
            .filter(entry -> entry.name().equalsIgnoreCase(name))
            .map(entry -> new GameProfile(entry.uuid(), entry.name()))
            .findFirst();
    }

    private record Entry(String name, UUID uuid)
    {
    }
}
