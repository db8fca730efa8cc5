/*
 * Drives the plug-in as a player would: fill blocks, open a model, cut a box by clicking two
 * corners, save it and read back the files. The main test parses each face's uv region from
 * demo.json, checks that the six regions don't overlap, and compares every pixel of each region in
 * demo.png with the blocks on that side. The other tests expect an error, with nothing cut or
 * written.
 */
package powder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.IntBinaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.Test;

class CutAndSaveTest extends ServerTestBase {
    /**
     * Palette colours with the alpha byte set, as BufferedImage.getRGB returns them; stone is the
     * 0x7D7D7D that PluginTest expects for id 1.
     */
    static final int STONE = 0xFF7D7D7D, DIRT = 0xFF866043, RED_WOOL = 0xFFA02722;

    @Test
    void aCutBoxIsSavedAsJsonAndPng() throws Exception {
        // Builds a 4×2×3 box: a stone floor and a red wool top layer whose x = 0 row is dirt, as
        // colour() expects.
        fill(0, 0, 0, 3, 0, 2, 1, 0);
        fill(0, 1, 0, 3, 1, 2, 35, 14);
        fill(0, 1, 0, 0, 1, 2, 3, 0);
        type("/newmodel");
        assertEquals("[Steve] Position 2 set.\n", cut(0, 0, 0, 3, 1, 2));
        for (int x = 0; x <= 3; x++)
            for (int y = 0; y <= 1; y++)
                for (int z = 0; z <= 2; z++)
                    assertTrue(world.getBlockAt(x, y, z).isEmpty());

        assertTrue(type("/savemodel demo").contains("Model saved"));
        String json = Files.readString(Path.of("demo.json"));
        assertTrue(json.contains("\"from\": [ 6.0000, 0.0000, 7.0000 ]"), json);
        assertTrue(json.contains("\"to\": [ 10.0000, 2.0000, 10.0000 ]"), json);
        // Each face's texture region in pixels: {left, top, right, bottom}
        Map<String, int[]> faces = new HashMap<>();
        Matcher m = Pattern.compile("\"(\\w+)\": +\\{ \"uv\": \\[ ([-\\d.]+), ([-\\d.]+), ([-\\d.]+), ([-\\d.]+) \\]").matcher(json);
        while (m.find()) {
            double[] uv = new double[4];
            // Scaling by 4 gives png pixels: north's expected 4-pixel width for its 4 blocks is a
            // uv width of 1.
            for (int i = 0; i < 4; i++) uv[i] = Double.parseDouble(m.group(i + 2)) * 4;
            // min and max allow a flipped uv; low edges are truncated and high edges rounded,
            // since four printed decimals times 4 need not land on a whole number.
            faces.put(m.group(1), new int[] {(int) Math.min(uv[0], uv[2]), (int) Math.min(uv[1], uv[3]),
                (int) Math.round(Math.max(uv[0], uv[2])), (int) Math.round(Math.max(uv[1], uv[3]))});
        }
        assertEquals(6, faces.size());
        // Two regions are apart when one lies wholly left of, right of, above or below the other;
        // a == b skips comparing a region with itself.
        for (int[] a : faces.values())
            for (int[] b : faces.values())
                assertTrue(a == b || a[2] <= b[0] || b[2] <= a[0] || a[3] <= b[1] || b[3] <= a[1], "faces overlap");

        BufferedImage png = ImageIO.read(new File("demo.png"));
        // Row v holds layer y = v, so each side face's top pixel row is the stone floor; west and
        // east fix x at 0 and 3, down and up fix y at 0 and 1.
        assertFace(png, faces.get("north"), 4, 2, (u, v) -> colour(u, v));
        assertFace(png, faces.get("south"), 4, 2, (u, v) -> colour(u, v));
        assertFace(png, faces.get("west"), 3, 2, (u, v) -> colour(0, v));
        assertFace(png, faces.get("east"), 3, 2, (u, v) -> colour(3, v));
        assertFace(png, faces.get("down"), 4, 3, (u, v) -> colour(u, 0));
        assertFace(png, faces.get("up"), 4, 3, (u, v) -> colour(u, 1));
    }

    /** The palette colour of the block that the test's box holds at that x and y. */
    private static int colour(int x, int y) {
        return y == 0 ? STONE : x == 0 ? DIRT : RED_WOOL;
    }

    /** The region has that size, and its pixel at u, v from its corner the expected colour. */
    private void assertFace(BufferedImage png, int[] region, int width, int height, IntBinaryOperator expected) {
        assertEquals(width, region[2] - region[0]);
        assertEquals(height, region[3] - region[1]);
        for (int u = 0; u < width; u++)
            for (int v = 0; v < height; v++)
                assertEquals(expected.applyAsInt(u, v), png.getRGB(region[0] + u, region[1] + v));
    }

    @Test
    void clicksThatCutNothing() {
        type("/newmodel");
        fill(0, 0, 0, 1, 1, 1, 1, 0);
        // An off-hand click is expected not to set position 1, so the next right click reports it
        // missing.
        click(Action.LEFT_CLICK_BLOCK, EquipmentSlot.OFF_HAND, 0, 0, 0);
        assertTrue(click(Action.RIGHT_CLICK_BLOCK, EquipmentSlot.HAND, 1, 1, 1).contains("Error, position 1 not set"));
        world.getBlockAt(1, 0, 1).setTypeIdAndData(0, (byte) 0, false);
        assertTrue(cut(0, 0, 0, 1, 1, 1).contains("Error, your rectangle is not valid"));
        assertFalse(world.getBlockAt(0, 0, 0).isEmpty());
    }

    @Test
    void savesThatWriteNothing() {
        type("/newmodel");
        fill(0, 0, 0, 49, 0, 0, 1, 0);
        cut(0, 0, 0, 49, 0, 0);
        assertTrue(type("/savemodel big").contains("Warning: Your model is too large"));
        assertTrue(type("/savemodel small -w 8 -o").contains("Error! texture not large enough!"));
        assertTrue(type("/savemodel ../x -o").contains("Error! invalid model name"));
        assertFalse(new File("big.json").exists() || new File("small.json").exists() || new File("../x.json").exists());
    }
}
