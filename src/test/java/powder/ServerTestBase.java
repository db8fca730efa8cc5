/*
 * Gives each test a fresh server with the plug-in enabled, a player named Steve and its empty
 * world, and captures standard output, where player and console messages are printed. type and
 * click clear the capture first, so each returns only what its own command or event printed.
 */
package powder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Starts the stand-in server with the plug-in that plugin.yml names, its folder holding no config.yml or saved model. */
abstract class ServerTestBase {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Kept so restore can put System.out back after each test.
     */
    private final PrintStream stdout = System.out;
    Server server;
    Player player;
    World world;

    @BeforeEach
    void start() throws Exception {
        new File("plugins/ModelMaker/config.yml").delete();
        // Saved models land in the working directory as .json and .png, so leftovers from an
        // earlier test are removed before enabling.
        for (File saved : new File(".").listFiles((folder, name) -> name.matches(".*\\.(json|png)"))) {
            saved.delete();
        }
        System.setOut(new PrintStream(out, true));
        enable();
    }

    /**
     * Also called by tests to enable again with a new Server, which replaces the player and world.
     */
    void enable() throws IOException, ReflectiveOperationException {
        server = new Server();
        server.loadPlugin();
        player = server.addPlayer("Steve");
        world = server.getWorld();
    }

    @AfterEach
    void restore() {
        System.setOut(stdout);
    }

    /** What the server printed while the player typed the line. */
    String type(String line) {
        out.reset();
        server.dispatchCommand(player, line);
        return out.toString();
    }

    /**
     * Bounds are inclusive and must be given low corner first, or the loops run zero times.
     */
    void fill(int x1, int y1, int z1, int x2, int y2, int z2, int id, int data) {
        for (int x = x1; x <= x2; x++)
            for (int y = y1; y <= y2; y++)
                for (int z = z1; z <= z2; z++)
                    world.getBlockAt(x, y, z).setTypeIdAndData(id, (byte) data, false);
    }

    String click(Action action, EquipmentSlot hand, int x, int y, int z) {
        out.reset();
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, action, world.getBlockAt(x, y, z), hand));
        return out.toString();
    }

    /** Left-clicks one corner and right-clicks the other with the main hand. */
    String cut(int x1, int y1, int z1, int x2, int y2, int z2) {
        click(Action.LEFT_CLICK_BLOCK, EquipmentSlot.HAND, x1, y1, z1);
        return click(Action.RIGHT_CLICK_BLOCK, EquipmentSlot.HAND, x2, y2, z2);
    }
}
