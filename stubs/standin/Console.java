// Stand-in server console: loads and enables the plug-in through its plugin.yml, with one player
// in one world, and reads typed lines from standard input until it ends (see the README).
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

public class Console {
    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        Server server = new Server();
        server.loadPlugin();
        Player player = server.addPlayer("Steve");
        World world = server.getWorld();
        System.out.println("Plug-in enabled; you are Steve at 0 0 0.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split(" +");
            try {
                switch (w[0]) {
                    case "console" -> server.dispatchCommand(server.console, line.trim().substring(w[0].length()));
                    case "fill" -> {
                        int[] id = blockId(w[7]);
                        for (int x = Math.min(num(w[1]), num(w[4])); x <= Math.max(num(w[1]), num(w[4])); x++)
                            for (int y = Math.min(num(w[2]), num(w[5])); y <= Math.max(num(w[2]), num(w[5])); y++)
                                for (int z = Math.min(num(w[3]), num(w[6])); z <= Math.max(num(w[3]), num(w[6])); z++)
                                    world.getBlockAt(x, y, z).setTypeIdAndData(id[0], (byte) id[1], false);
                    }
                    case "get" -> System.out.println(block(world, w).getTypeId() + ":" + block(world, w).getData());
                    case "tp" -> player.teleport(new Location(num(w[1]), num(w[2]), num(w[3])));
                    case "left", "right" -> server.getPluginManager().callEvent(new PlayerInteractEvent(player,
                            w[0].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, block(world, w), EquipmentSlot.HAND));
                    case "break", "place" -> {
                        int[] id = w[0].equals("break") ? new int[] {Material.AIR.getId(), 0} : blockId(w[4]);
                        BlockEvent event = w[0].equals("break") ? new BlockBreakEvent(block(world, w), player) : new BlockPlaceEvent(block(world, w), player);
                        server.getPluginManager().callEvent(event);
                        if (!event.isCancelled()) {
                            event.getBlock().setTypeIdAndData(id[0], (byte) id[1], true);
                        }
                        System.out.println(w[0] + (event.isCancelled() ? ": cancelled" : ": done"));
                    }
                    default -> {
                        if (!w[0].startsWith("/")) {
                            throw new IllegalArgumentException();
                        }
                        server.dispatchCommand(player, line);
                    }
                }
            } catch (RuntimeException e) {
                System.out.println("Not understood: " + line);
            }
        }
    }

    private static int num(String word) {
        return Integer.parseInt(word);
    }

    private static Block block(World world, String[] w) {
        return world.getBlockAt(num(w[1]), num(w[2]), num(w[3]));
    }

    /** "id" or "id:data". */
    private static int[] blockId(String word) {
        String[] parts = word.split(":");
        return new int[] {num(parts[0]), parts.length > 1 ? num(parts[1]) : 0};
    }
}
