/*
 * Runs OfflineTPExample end to end on a fresh copy of example/server in a temporary folder,
 * feeding commands through standard input and collecting standard output. Each test compares the
 * printed feedback lines in order. It then reads the gzipped player files back to check where a
 * move put a player, that health and inventory stay, and that failed commands left the files
 * unchanged.
 */
package net.melvevel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OfflineTPTest
{
    /**
     * Name of Alice's player data file under world/playerdata, without the .dat suffix.
     */
    private static final String ALICE = "9ab68586-847f-4505-a4fe-dfb22676f439";
    /**
     * In the format location() builds: dimension, then x, y and z, then the two rotation angles.
     */
    private static final String BOBS_LOCATION = "minecraft:the_nether -30.5 40.0 12.25 180.0 -15.0";

    /**
     * JUnit gives each test its own folder, so files one test writes never reach another.
     */
    @TempDir
    Path server;

    @BeforeEach
    void copyExampleServer() throws Exception
    {
        final Path example = Path.of("example/server");

        // skip(1) drops the root, which already exists as the temp folder; the walk visits a
        // directory before its contents, so each directory is copied empty and then filled.
        try (final Stream<Path> files = Files.walk(example).skip(1))
        {
            for (final Path file : (Iterable<Path>) files::iterator)
            {
                Files.copy(file, server.resolve(example.relativize(file).toString()));
            }
        }
    }

    @Test
    void movesAnOfflinePlayerAndKeepsTheRestOfTheirFile() throws Exception
    {
        assertEquals("Moved Alice's saved location to Bob's location.\n", run("offlinetp Alice Bob"));
        final CompoundTag alice = read(ALICE);
        // 5 is the float tag id and 10 the compound id, so this checks that Health is still a
        // float and the inventory still holds one entry.
        assertEquals(BOBS_LOCATION + " true 1", location(alice) + " " + alice.contains("Health", 5) + " "
            + alice.getList("Inventory", 10).size());
    }

    @Test
    void teleportsTheSenderToAPlayer() throws Exception
    {
        // Alice runs at level 2: the one-argument form moves her, the two-argument form moves
        // Carol to her, and Dave and Erin give the two other failures.
        assertEquals("Teleported to Bob's last known location.\nMoved Carol's saved location to Alice's location.\n"
            + "Failed to teleport.\nCould not find saved location data for 'Erin'.\n",
            run("/offlinetp Bob\nofflinetp Carol Alice\nofflinetp Dave\nofflinetp Erin", "Alice", "2"));
        // Carol was moved to Alice after Alice had teleported to Bob, so the file checked here
        // holds Bob's location.
        assertEquals(BOBS_LOCATION, location(read("6ecbcc2f-360a-49b0-8b39-416f78b8e8c2")));
    }

    @Test
    void completesOnlineNamesAndNeedsPermissionLevelTwo() throws Exception
    {
        // Only Alice is online, so she is the one completion.
        assertEquals("Alice\n", run("offlinetp \t", "Alice", "2"));
        // At level 1 the command node is hidden, so completion prints an empty line and execution
        // fails.
        assertEquals("\nUnknown or incomplete command\n", run("offlinetp \t\nofflinetp Bob", "Alice", "1"));
    }

    @Test
    void failuresWriteNothingAndAFileWithoutDimensionIsInTheOverworld() throws Exception
    {
        // Console run at permission 4; each line fails in a different way, in the order of the
        // expected messages.
        assertEquals("Only a player can run /offlinetp with one argument.\nNo known player named 'Zed'.\n"
            + "No known player named 'Zed'.\nFailed to move 'Erin'. They may have never joined this server.\n"
            + "Could not find saved location data for 'Erin'.\nFailed to move 'Alice'. They may have never joined this server.\n",
            run("offlinetp Bob\nofflinetp Zed Bob\nofflinetp Alice Zed\nofflinetp Erin Bob\nofflinetp Alice Erin\nofflinetp Alice Dave"));
        // Every failure above left Alice's saved location as it was.
        assertEquals("minecraft:overworld 100.5 70.0 -200.25 90.0 10.0", location(read(ALICE)));
        // Carol's file has no Dimension, yet Alice ends up in the overworld at Carol's position.
        run("offlinetp Alice Carol");
        assertEquals("minecraft:overworld 5.0 80.0 5.0 0.0 0.0", location(read(ALICE)));
    }

    /**
     * player is empty for the console, or a name and a permission level.
     */
    private String run(final String input, final String... player) throws Exception
    {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final PrintStream console = System.out;
        // Input must be replaced before main starts reading it.
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        System.setOut(new PrintStream(out, true));

        try
        {
            OfflineTPExample.main(Stream.concat(Stream.of(server.toString()), Stream.of(player)).toArray(String[]::new));
        }
        finally
        {
            // Restores the console even when main throws, so later output goes to the real
            // console.
            System.setOut(console);
        }

        return out.toString();
    }

    private CompoundTag read(final String uuid) throws Exception
    {
        try (final InputStream in = Files.newInputStream(server.resolve("world/playerdata/" + uuid + ".dat")))
        {
            return NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap());
        }
    }

    private String location(final CompoundTag tag)
    {
        // 6 and 5 are the double and float tag ids, as Pos holds doubles and Rotation floats.
        final ListTag pos = tag.getList("Pos", 6);
        final ListTag rotation = tag.getList("Rotation", 5);
        return tag.getString("Dimension") + " " + pos.getDouble(0) + " " + pos.getDouble(1) + " " + pos.getDouble(2) + " "
            + rotation.getFloat(0) + " " + rotation.getFloat(1);
    }
}
