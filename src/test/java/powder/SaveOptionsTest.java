/*
 * Checks /savemodel's switches, /expand, and the messages for a missing model and bad arguments,
 * reading the written m.json where there is one.
 */
package powder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;

class SaveOptionsTest extends ServerTestBase {

    @Test
    void customOriginIsUsedWithC() throws Exception {
        type("/newmodel");
        player.teleport(new Location(0, 0, 0));
        type("/setorigin");
        fill(2, 0, 2, 3, 0, 3, 1, 0);
        cut(2, 0, 2, 3, 0, 3);
        // With the origin at 0,0,0, a box starting 2 blocks away in x and z is expected to start
        // at 10 in both.
        type("/savemodel m -c");
        assertTrue(Files.readString(Path.of("m.json")).contains("\"from\": [ 10.0000, 0.0000, 10.0000 ]"));
    }

    @Test
    void fitMakesTheLongestSide48() throws Exception {
        type("/newmodel");
        fill(0, 0, 0, 3, 0, 0, 1, 0);
        cut(0, 0, 0, 3, 0, 0);
        type("/savemodel m -f");
        String json = Files.readString(Path.of("m.json"));
        // Four blocks from -16 to 32 make 48 units, 12 per block.
        assertTrue(json.contains("\"from\": [ -16.0000,"), json);
        assertTrue(json.contains("\"to\": [ 32.0000,"), json);
    }

    @Test
    void expandCopiesTheCubeAtDoubleSize() {
        fill(0, 0, 0, 1, 0, 1, 1, 0);
        fill(0, 1, 0, 1, 1, 1, 35, 14);
        // Needs no open model and prints nothing; each block of the 2×2×2 cube is expected as a
        // 2×2×2 group of the same block in the region 2 to 5, stone below y = 4.
        assertEquals("", type("/expand 2"));
        for (int x = 2; x < 6; x++)
            for (int y = 2; y < 6; y++)
                for (int z = 2; z < 6; z++) {
                    assertEquals(y < 4 ? 1 : 35, world.getBlockAt(x, y, z).getTypeId());
                    assertEquals(y < 4 ? 0 : 14, world.getBlockAt(x, y, z).getData());
                }
    }

    @Test
    void argumentRules() {
        assertTrue(type("/savemodel m").contains("Error: you have not started a model yet"));
        assertTrue(type("/setorigin").contains("Error: you have not started a model yet"));
        assertTrue(type("/quitmodel").contains("Error: you are not working on a model at this moment."));
        type("/newmodel");
        String usage = type("/savemodel");
        assertTrue(usage.startsWith("[Steve] §bUsage: /savemodel <model name>"));
        // A false onCommand makes the server print plugin.yml's usage one line at a time, so this
        // counts its lines.
        assertEquals(11, usage.split("\n").length);
        assertEquals("[Steve] Unknown switch: -q\n", type("/savemodel m -q"));
        assertEquals("[Steve] Error: Argument required for switch -w\n", type("/savemodel m -w"));
        // A following switch is not taken as -s's argument.
        assertEquals("[Steve] Error: Argument required for switch -s\n", type("/savemodel m -s -f"));
        assertFalse(Files.exists(Path.of("m.json")));
    }
}
