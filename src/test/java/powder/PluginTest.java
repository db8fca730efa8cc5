/*
 * Checks what enabling the plug-in does to config.yml and its palette, that /newmodel needs a
 * player, and that block breaks and places are cancelled only while a model is open.
 */
package powder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.junit.jupiter.api.Test;

class PluginTest extends ServerTestBase {
    final Path config = Path.of("plugins", "ModelMaker", "config.yml");

    @Test
    void enablingWritesTheDefaultConfigAndLoadsItsPalette() throws Exception {
        assertEquals(defaultConfig(), Files.readString(config));
        // Palette keys put the data value in bits 16 and up: red wool, 35 with data 14, is 35 | 14
        // << 16.
        assertEquals(0x7D7D7D, TexFace.colormap.get(1));
        assertEquals(0xA02722, TexFace.colormap.get(35 | (14 << 16)));
        assertEquals(0xFF0000, TexFace.vibrantcolormap.get(35 | (14 << 16)));
        assertFalse(TexFace.usevibrantcolors);
    }

    @Test
    void anOldFormatConfigIsReplaced() throws Exception {
        // An old-style config is written after the first enable; enable() then builds a new server
        // and enables again, which is expected to put the default file back.
        Files.writeString(config, "ColorPalette:\n  - [1, 0, 255]\n");
        enable();
        assertEquals(defaultConfig(), Files.readString(config));
        assertEquals(0x7D7D7D, TexFace.colormap.get(1));
    }

    @Test
    void newmodelNeedsAPlayer() {
        assertEquals("[Steve] Started a model.\n", type("/newmodel"));
        out.reset();
        server.dispatchCommand(server.console, "/newmodel");
        assertEquals("[console] Error: you must be a player\n", out.toString());
    }

    @Test
    void breakingAndPlacingAreCancelledOnlyWhileAModelIsOpen() {
        type("/newmodel");
        // Events go through the PluginManager to the plug-in's @EventHandler methods.
        assertTrue(cancelled(new BlockBreakEvent(world.getBlockAt(0, 0, 0), player)));
        assertTrue(cancelled(new BlockPlaceEvent(world.getBlockAt(0, 0, 0), player)));
        type("/quitmodel");
        assertFalse(cancelled(new BlockBreakEvent(world.getBlockAt(0, 0, 0), player)));
        assertFalse(cancelled(new BlockPlaceEvent(world.getBlockAt(0, 0, 0), player)));
    }

    private String defaultConfig() throws Exception {
        // The config.yml resource on the classpath, the same one saveDefaultConfig copies into the
        // data folder.
        return new String(getClass().getResourceAsStream("/config.yml").readAllBytes());
    }

    private boolean cancelled(BlockEvent event) {
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }
}
