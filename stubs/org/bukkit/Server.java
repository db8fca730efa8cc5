// Stand-in for the Minecraft server: one world in memory, its players and the console, and the
// plug-in that plugin.yml on the classpath names, loaded, enabled and handed typed commands.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final CommandSender console = message -> System.out.println("[console] " + message);
    private final World world = new World();
    private final List<Player> players = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private Map<String, Map<String, Object>> commands;
    private JavaPlugin plugin;

    public Server() {
        // Each new Server replaces the one Bukkit hands out; Bukkit itself refuses to set its
        // server a second time.
        Bukkit.server = this;
    }

    /** The server's folder: the working directory. */
    public File getWorldContainer() {
        return new File(".");
    }

    public World getWorld() {
        return world;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Player addPlayer(String name) {
        Player player = new Player(name, world);
        players.add(player);
        return player;
    }

    void broadcastMessage(String message) {
        for (Player player : players) {
            player.sendMessage(message);
        }
    }

    /** Creates the class that plugin.yml names as main, in plugins/<name>, and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin() throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        commands = (Map<String, Map<String, Object>>) description.get("commands");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(getWorldContainer(), "plugins" + File.separator + name));
        plugin.onEnable();
        return plugin;
    }

    /** Runs a typed command line such as "/expand 2" as the sender. */
    public void dispatchCommand(CommandSender sender, String line) {
        // Returns nothing, where Bukkit's dispatchCommand returns whether it found the command.
        String[] words = line.trim().replaceFirst("^/", "").split(" +");
        String label = words[0].toLowerCase();
        if (!commands.containsKey(label)) {
            sender.sendMessage("Unknown command: /" + label);
            return;
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        try {
            Map<String, Object> entry = commands.get(label);
            if (!plugin.onCommand(sender, new Command(label), label, args) && entry != null && entry.get("usage") != null) {
                for (String usage : entry.get("usage").toString().replace("<command>", label).split("\n")) {
                    sender.sendMessage(usage);
                }
            }
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while running /" + label + ": " + e);
        }
    }
}
