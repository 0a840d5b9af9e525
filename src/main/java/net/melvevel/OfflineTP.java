/*
 * Adds a `/offlinetp` command, gated to permission level 2, that moves a player to another
 * player's last known position, whether each of them is online or offline. The command handlers
 * look up names in the server's profile cache. `getLocation` then reads a position from the live
 * entity or from the player's compressed NBT file, and `setLocation` applies it, either by
 * teleporting an online player or by rewriting `Pos`, `Rotation` and `Dimension` in the file. With
 * one argument the sender is moved; with two, the first player is moved to the second. Handlers
 * return 1 on success and 0 on failure as the Brigadier result.
 */
package net.melvevel;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumSet;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class OfflineTP
{
    @SubscribeEvent
    public static void init(final FMLCommonSetupEvent event)
    {
        new OfflineTP();
    }

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void clientLoad(final FMLClientSetupEvent event)
    {
    }

    /**
     * Has no `bus` attribute, so it subscribes to NeoForge's game event bus, which is where
     * `RegisterCommandsEvent` and `ServerStartingEvent` are posted, unlike the mod-bus outer
     * class.
     */
    @EventBusSubscriber
    private static class OfflineTPForgeBusEvents
    {
        @SubscribeEvent
        public static void serverLoad(final ServerStartingEvent event)
        {
        }

        @SubscribeEvent
        public static void onRegisterCommands(final RegisterCommandsEvent event)
        {
            final CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

            // Two forms are built: `/offlinetp <player>` runs `teleportSenderToPlayer`, and
            // `/offlinetp <player> <target>` runs `movePlayerToPlayer`. Suggestions list only
            // online names, but any word is accepted and checked later against the profile cache.
            // `word()` means a name cannot contain spaces.
            dispatcher.register(
                Commands.literal("offlinetp")
                    .requires(source -> source.hasPermission(2))
                    .then(Commands.argument("player", StringArgumentType.word())
                        .suggests((ctx, builder) ->
                            SharedSuggestionProvider.suggest(
                                ctx.getSource()
                                    .getServer()
                                    .getPlayerList()
                                    .getPlayers()
                                    .stream()
                                    .map(Player::getGameProfile)
                                    .map(GameProfile::getName),
                                builder))
                        .executes(ctx -> teleportSenderToPlayer(ctx.getSource(), StringArgumentType.getString(ctx, "player")))
                        .then(Commands.argument("target", StringArgumentType.word())
                            .executes(ctx -> movePlayerToPlayer(
                                ctx.getSource(),
                                StringArgumentType.getString(ctx, "player"),
                                StringArgumentType.getString(ctx, "target")))
                        )
                    )
            );
        }

        /**
         * The single argument is the player to go to. The steps run in order (sender, profile,
         * saved location, apply), and the first one that fails sends its own message and returns
         * 0.
         */
        private static int teleportSenderToPlayer(final CommandSourceStack source, final String targetName)
        {
            final ServerPlayer sender;

            try
            {
                // Throws when the source is not a player entity, for example the server console,
                // so that case ends here with a message.
                sender = source.getPlayerOrException();
            }
            catch (final Exception e)
            {
                source.sendFailure(Component.literal("Only a player can run /offlinetp with one argument."));
                return 0;
            }

            final MinecraftServer server = source.getServer();

            final Optional<GameProfile> profile = resolveProfile(server, targetName);

            if (profile.isEmpty())
            {
                source.sendFailure(Component.literal("No known player named '" + targetName + "'."));
                return 0;
            }

            final Optional<Location> location = getLocation(server, profile.get());

            if (location.isEmpty())
            {
                source.sendFailure(Component.literal("Could not find saved location data for '" + targetName + "'."));
                return 0;
            }

            // The sender is online, so `setLocation` teleports them directly. It can still return
            // false when the saved dimension is not loaded on this server.
            final boolean success = setLocation(server, sender.getGameProfile(), location.get());

            if (success)
            {
                // Passing true also broadcasts the feedback to other operators and the server log.
                source.sendSuccess(
                    () -> Component.literal("Teleported to " + targetName + "'s last known location."),
                    true
                );
                return 1;
            }

            source.sendFailure(Component.literal("Failed to teleport."));
            return 0;
        }

        /**
         * Both names are resolved before any player data is read, so an unknown name fails without
         * touching files. Either player may be online or offline, and the applied change follows
         * whichever path `setLocation` picks for the first player.
         */
        private static int movePlayerToPlayer(final CommandSourceStack source, final String playerName, final String targetName)
        {
            final MinecraftServer server = source.getServer();

            final Optional<GameProfile> playerProfile = resolveProfile(server, playerName);

            if (playerProfile.isEmpty())
            {
                source.sendFailure(Component.literal("No known player named '" + playerName + "'."));
                return 0;
            }

            final Optional<GameProfile> targetProfile = resolveProfile(server, targetName);

            if (targetProfile.isEmpty())
            {
                source.sendFailure(Component.literal("No known player named '" + targetName + "'."));
                return 0;
            }

            final Optional<Location> targetLocation = getLocation(server, targetProfile.get());

            if (targetLocation.isEmpty())
            {
                source.sendFailure(Component.literal("Could not find saved location data for '" + targetName + "'."));
                return 0;
            }

            final boolean success = setLocation(server, playerProfile.get(), targetLocation.get());

            if (success)
            {
                source.sendSuccess(
                    () -> Component.literal("Moved " + playerName + "'s saved location to " + targetName + "'s location."),
                    true
                );
                return 1;
            }

            // Reached when `setLocation` returns false: no data file, a dimension that is not
            // loaded, or an I/O error while rewriting the file.
            source.sendFailure(Component.literal("Failed to move '" + playerName + "'. They may have never joined this server."));
            return 0;
        }

        /**
         * Holds a snapshot of one position. Yaw is the Y rotation and pitch the X rotation, in the
         * same order as the two entries of the NBT `Rotation` list.
         */
        private static class Location
        {
            final ResourceKey<Level> dimension;
            final double x;
            final double y;
            final double z;
            final float yaw;
            final float pitch;

            Location(final ResourceKey<Level> dimension, final double x, final double y, final double z, final float yaw, final float pitch)
            {
                this.dimension = dimension;
                this.x = x;
                this.y = y;
                this.z = z;
                this.yaw = yaw;
                this.pitch = pitch;
            }
        }

        /**
         * Looks up a profile by name in the server's cache. This returns empty when the cache is
         * absent or the name is not in it, and callers treat that as an unknown player.
         */
        private static Optional<GameProfile> resolveProfile(final MinecraftServer server, final String name)
        {
            final GameProfileCache cache = server.getProfileCache();

            if (cache == null)
            {
                return Optional.empty();
            }

            return cache.get(name);
        }

        private static File getPlayerDataFile(final MinecraftServer server, final UUID uuid)
        {
            final File playerDataDir = server.getWorldPath(LevelResource.PLAYER_DATA_DIR).toFile();
            // The file is named after the UUID's string form plus `.dat` in the world's player
            // data directory. For example, UUID 123e4567-e89b-12d3-a456-426614174000 maps to
            // 123e4567-e89b-12d3-a456-426614174000.dat.
            return new File(playerDataDir, uuid.toString() + ".dat");
        }

        /**
         * An online player is read from the entity first, because the entity holds the current
         * position while the file holds only what was last saved. Offline players fall back to the
         * file, and any missing or malformed data gives empty.
         */
        private static Optional<Location> getLocation(final MinecraftServer server, final GameProfile profile)
        {
            final ServerPlayer online = server.getPlayerList().getPlayer(profile.getId());

            if (online != null)
            {
                return Optional.of(new Location(
                    online.level().dimension(),
                    online.getX(),
                    online.getY(),
                    online.getZ(),
                    online.getYRot(),
                    online.getXRot()
                ));
            }

            final File file = getPlayerDataFile(server, profile.getId());

            // No file means no saved data for that UUID, for instance a player whose name is
            // cached but who never joined this world.
            if (!file.isFile())
            {
                return Optional.empty();
            }

            try (final FileInputStream in = new FileInputStream(file))
            {
                // `unlimitedHeap` puts no size limit on the NBT read.
                final CompoundTag tag = NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap());

                // `getList` with an element type yields an empty list when the key is missing or
                // holds another type, so the size check below also covers those cases.
                final ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
                final ListTag rot = tag.getList("Rotation", Tag.TAG_FLOAT);

                // Three coordinates (x, y, z) and two angles (yaw, pitch) are required; anything
                // shorter is treated as unusable.
                if (pos.size() < 3 || rot.size() < 2)
                {
                    return Optional.empty();
                }

                final double x = pos.getDouble(0);
                final double y = pos.getDouble(1);
                final double z = pos.getDouble(2);

                final float yaw = rot.getFloat(0);
                final float pitch = rot.getFloat(1);

                // Falls back to the overworld when `Dimension` is absent or not a valid resource
                // location. For example, "minecraft:the_nether" parses into the Nether key, while
                // an unparsable string makes `tryParse` return null and keeps the default.
                ResourceKey<Level> dimension = Level.OVERWORLD;
                if (tag.contains("Dimension", Tag.TAG_STRING))
                {
                    final ResourceLocation dimLoc =
                        ResourceLocation.tryParse(tag.getString("Dimension"));

                    if (dimLoc != null)
                    {
                        dimension = ResourceKey.create(Registries.DIMENSION, dimLoc);
                    }
                }

                return Optional.of(new Location(dimension, x, y, z, yaw, pitch));
            }
            catch (final IOException e)
            {
                // A read or decompression error is reported the same way as missing data.
                return Optional.empty();
            }
        }

        /**
         * The target dimension is checked before anything else, so an unloaded dimension changes
         * neither the entity nor the file. Offline players have their whole compound read and only
         * three keys replaced, which keeps the rest of the saved data such as inventory.
         */
        private static boolean setLocation(final MinecraftServer server, final GameProfile profile, final Location location)
        {
            final ServerLevel level = server.getLevel(location.dimension);

            if (level == null)
            {
                return false;
            }

            final ServerPlayer online = server.getPlayerList().getPlayer(profile.getId());

            if (online != null)
            {
                // An empty relative set makes all coordinates and both angles absolute rather than
                // offsets from the current position.
                online.teleportTo(
                    level,
                    location.x,
                    location.y,
                    location.z,
                    EnumSet.noneOf(RelativeMovement.class),
                    location.yaw,
                    location.pitch
                );
                return true;
            }

            final File file = getPlayerDataFile(server, profile.getId());

            if (!file.isFile())
            {
                return false;
            }

            try
            {
                // The input is read fully and closed before the output is opened. Opening a
                // `FileOutputStream` truncates the file, so reversing the order would destroy the
                // data before it could be read.
                CompoundTag tag;
                try (final FileInputStream in = new FileInputStream(file))
                {
                    tag = NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap());
                }

                final ListTag pos = new ListTag();
                pos.add(DoubleTag.valueOf(location.x));
                pos.add(DoubleTag.valueOf(location.y));
                pos.add(DoubleTag.valueOf(location.z));
                // `put` replaces the whole existing list, so stale extra entries cannot survive.
                tag.put("Pos", pos);

                final ListTag rot = new ListTag();
                rot.add(FloatTag.valueOf(location.yaw));
                rot.add(FloatTag.valueOf(location.pitch));
                tag.put("Rotation", rot);

                // Stored as the namespaced string, such as "minecraft:overworld", which is the
                // form `getLocation` parses back.
                tag.putString("Dimension", location.dimension.location().toString());

                try (FileOutputStream out = new FileOutputStream(file))
                {
                    NbtIo.writeCompressed(tag, out);
                }

                return true;
            }
            catch (final IOException e)
            {
                // Any I/O error in either the read or the write gives false; a failure during the
                // write can leave the file partly written.
                return false;
            }
        }
    }
}
