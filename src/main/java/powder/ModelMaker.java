/*
 * Runs a server plugin that lets each player record a block model, keeping one Model per player in
 * activemodels. /newmodel starts a session, main-hand interact events are forwarded to that Model,
 * /setorigin and /savemodel pass positions and options to it, and /quitmodel drops it. While a
 * session exists, that player's block breaks and placements are cancelled. /savemodel parses its
 * arguments with processargs into a map that getInt, getDouble and getString then read with
 * defaults. onEnable must run first, because it loads the TexFace palettes and creates the session
 * map, and a separate /expand command copies a cube of blocks at double scale.
 */
package powder;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.java.JavaPlugin;

public class ModelMaker extends JavaPlugin implements Listener {

    /**
     * Holds the plugin configuration read in onEnable, after the bundled default has been written
     * if no file existed.
     */
    FileConfiguration config =null;
    /**
     * Static handle to the running plugin, assigned in onEnable.
     */
    public static ModelMaker instance;
    /**
     * The presence of a player's key is the test every command and event handler uses to decide
     * whether that player is building a model.
     */
    HashMap<Player,Model> activemodels;

    @Override
    public void onEnable() {
        instance=this;
        Bukkit.getPluginManager().registerEvents(this, this);
        saveDefaultConfig();
        config=getConfig();
        // TexFace.init may delete and rewrite an old-format config.yml and reload it, so it reads
        // through the plugin as well as the passed configuration.
        TexFace.init(config,this);
        activemodels=new HashMap<>();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("setorigin")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage("Error: you must be a player");
                return true;
            }
            Player p = (Player) sender;
            if (!activemodels.containsKey(p)) {
                sender.sendMessage("Error: you have not started a model yet");
                return true;
            }
            // The origin is the block the player stands in, taken as floored block coordinates.
            activemodels.get(p).setorigin(p.getLocation().getBlockX(), p.getLocation().getBlockY(), p.getLocation().getBlockZ());
            p.sendMessage("Origin set.");
            return true;
        } else if (cmd.getName().equalsIgnoreCase("newmodel")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage("Error: you must be a player");
                return true;
            }
            Player p = (Player) sender;
            // put replaces any existing session, so a second /newmodel discards the unsaved model.
            activemodels.put(p, new Model(p));
            p.sendMessage("Started a model.");
            return true;
        } else if (cmd.getName().equalsIgnoreCase("savemodel")) {
            // This check comes before the player check, so the console can also read the help
            // text.
            if (args.length==0){
                sender.sendMessage("§bUsage: /savemodel <model name> [-w <texture width>] [-h <texture height>] [-s <scale>] [-f] [-o] [-c] [-x] [[-cy] | [-yo <y offset>]]");
                sender.sendMessage("§a <model name>:§7 the name of the file you wish to save the model to");
                sender.sendMessage("§a -w <texture width>:§7 Width of the texture output by this plugin");
                sender.sendMessage("§a -h <texture height>:§7 Height of the texture output by this plugin");
                sender.sendMessage("§a -s <scale>:§7 Modify the scale of the model itself. Normally, one block corresponds to 1/16 block in the model, but setting scale to a custom value means that the scale is minecraft:model = scale:16");
                sender.sendMessage("§a -f:§7 Fits the model so that if it was smaller or larger than 48 blocks, it will be 48 blocks in length");
                sender.sendMessage("§a -o:§7 If your model is >48 blocks in length, than force the plugin to override warnings");
                sender.sendMessage("§a -c:§7 Use the custom origin that can be set with /setorigin");
                sender.sendMessage("§a -x:§7 Make the model centered exactly. Useful for helmets");
                sender.sendMessage("§a -cy:§7 Center the y axis too");
                sender.sendMessage("§a -yo <y offset>:§7 If the y axis is not centered, use a custom y offset");
                return true;
            }
            if (!(sender instanceof Player)) {
                sender.sendMessage("Error: you must be a player");
                return true;
            }
            Player p = (Player) sender;
            if (!activemodels.containsKey(p)) {
                sender.sendMessage("Error: you have not started a model yet");
                return true;
            }
            HashMap<String,String> map= new HashMap<String,String>();
            try {
                // Only f, o, c, x and cy are bare flags, and only w, h, s and yo take a value; the
                // patterns are anchored, so a combined switch such as "-fo" is rejected as
                // unknown.
                processargs(map, args, "^(f|o|c|x|cy)$", "^(w|h|s|yo)$");
                int texw = getInt(map, "w", 64, false);
                // Height defaults to the parsed width: "-w 32" alone gives 32x32, and no switches
                // gives 64x64.
                int texh = getInt(map, "h", texw, false);
                double scale = getDouble(map, "s", 1, false);
                // The name is the first positional argument; args is non-empty here, so this
                // throws only when every argument was a switch, e.g. "/savemodel -f".
                String name = getString(map, "0", "", true);
                int yoffset = getInt(map,"yo",0,false);
                // Flags are passed as presence tests, so the "true" text stored for them is never
                // read.
                boolean saved=activemodels.get(p).endmodel(texw, texh, name, scale, map.containsKey("f"), map.containsKey("o"), map.containsKey("c"), map.containsKey("x"), map.containsKey("cy"), yoffset);
                // Saving does not end the session either way, hence the /quitmodel hint.
                if (saved){
                    p.sendMessage("Model saved");
                    p.sendMessage("Do /quitmodel to quit out");
                }
            } catch (ArgumentException e) {
                sender.sendMessage(e.getMessage());
            }
            return true;
        } else if (cmd.getName().equalsIgnoreCase("quitmodel")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage("Error: you must be a player");
                return true;
            }
            Player p = (Player) sender;
            if (!activemodels.containsKey(p)) {
                sender.sendMessage("Error: you are not working on a model at this moment.");
                return true;
            }
            // Removing the entry lets this player break and place blocks again.
            activemodels.remove(p);
            p.sendMessage("Quit working on model");
            return true;
        }
        else if (cmd.getName().equalsIgnoreCase("expand")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage("Error: you must be a player");
                return true;
            }
            if (args.length<1){
                // Returning false makes Bukkit show the command's configured usage.
                return false;
            }
            int px=((Player)sender).getLocation().getBlockX();
            int py=((Player)sender).getLocation().getBlockY();
            int pz=((Player)sender).getLocation().getBlockZ();
            World w=((Player)sender).getWorld();
            final int size;
            try {
                // Negative values parse too; a size of zero or less makes the loops below copy
                // nothing.
                size=Integer.valueOf(args[0]);
            } catch (NumberFormatException e) {
                sender.sendMessage("Error: Invalid number "+args[0]);
                return true;
            }
            final int maxheight=w.getMaxHeight();
            // Example: with py 60 and a height limit of 256, a size of 196 is rejected because 196
            // >= 256 - 60.
            if (size >= maxheight - py){
                sender.sendMessage("Error: the expanded copy would be above the world height limit");
                return true;
            }
            // Copy each non-empty block of the cube into a 2x2x2 block at double scale
            for (int x=0;x<size;x++){
                // Row y's copy starts at py+size+2*y, so the loop stops at the first row whose
                // copy would start at or above the height limit.
                for (int y=0;y<size && py+size+2*y<maxheight;y++){
                    for (int z=0;z<size;z++){
                        Block b=w.getBlockAt(x+px, y+py, z+pz);
                        // Empty source blocks are skipped, so whatever already sits in the
                        // matching target cells stays.
                        if (!b.isEmpty()){
                            int id=b.getTypeId();
                            byte data=b.getData();
                            // Example: px 10 and size 3 give source x 10..12; x=0 maps to 13..14
                            // and x=2 to 17..18, so the copy starts just past the source cube.
                            int xi=px+size+2*x;
                            int yi=py+size+2*y;
                            int zi=pz+size+2*z;
                            // The id and data byte are copied unchanged, and false skips physics
                            // updates while the eight cells are written.
                            w.getBlockAt(xi+0, yi+0, zi+0).setTypeIdAndData(id, data, false);
                            w.getBlockAt(xi+0, yi+0, zi+1).setTypeIdAndData(id, data, false);
                            w.getBlockAt(xi+0, yi+1, zi+0).setTypeIdAndData(id, data, false);
                            w.getBlockAt(xi+0, yi+1, zi+1).setTypeIdAndData(id, data, false);
                            w.getBlockAt(xi+1, yi+0, zi+0).setTypeIdAndData(id, data, false);
                            w.getBlockAt(xi+1, yi+0, zi+1).setTypeIdAndData(id, data, false);
                            w.getBlockAt(xi+1, yi+1, zi+0).setTypeIdAndData(id, data, false);
                            w.getBlockAt(xi+1, yi+1, zi+1).setTypeIdAndData(id, data, false);
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Clears the map, then stores each switch name (one leading dash removed) with its value, or
     * "true" for a flag, and positional arguments under "0", "1" and so on. Example:
     * ["hat","-w","32","-f"] gives {"0":"hat","w":"32","f":"true"}. A repeated switch keeps its
     * last value, and the value-taking pattern is tested before the flag pattern.
     */
    void processargs(HashMap<String,String> map, String[] args, String zeroargswitches, String oneargswitches) throws ArgumentException{
        map.clear();
        int nindex=0;
        for (int i=0;i<args.length;i++){
            String s=args[i];
            if (s.startsWith("-")){
                s=s.substring(1);
                if (s.matches(oneargswitches)){
                    // A value may not start with "-", so a negative value such as "-yo -3" is
                    // reported as a missing argument.
                    if (i+1>=args.length||args[i+1].startsWith("-")){
                        throw new ArgumentException("Error: Argument required for switch -"+s);
                    }
                    map.put(s, args[i+1]);
                    i++;
                }
                else if (s.matches(zeroargswitches)){
                    map.put(s,"true");
                }
                else{
                    throw new ArgumentException("Unknown switch: -"+s);
                }
            }
            else{
                // Positional arguments are stored under their index ("0", "1", ...)
                map.put(String.valueOf(nindex), s);
                nindex++;
            }
        }
    }


    /**
     * Returns the parsed value when the key is present, otherwise the default, or throws when the
     * key is required; text Integer.valueOf cannot parse, such as "1.5", becomes an error that
     * quotes it.
     */
    int getInt(HashMap<String,String> map, String switchname, int defaultvalue, boolean required) throws ArgumentException{
        if (map.containsKey(switchname)){
            try{
                return Integer.valueOf(map.get(switchname));
            }
            catch (NumberFormatException e){
                throw new ArgumentException("Error: Invalid number "+map.get(switchname));
            }
        }
        else{
            if (required){
                throw new ArgumentException("Error: Int required.");
            }
            return defaultvalue;
        }
    }

    /**
     * Same lookup as getInt, but Double.valueOf also accepts forms such as "1e2" or "NaN".
     */
    double getDouble(HashMap<String,String> map, String switchname, double defaultvalue, boolean required) throws ArgumentException{
        if (map.containsKey(switchname)){
            try{
                return Double.valueOf(map.get(switchname));
            }
            catch (NumberFormatException e){
                throw new ArgumentException("Error: Invalid number "+map.get(switchname));
            }
        }
        else{
            if (required){
                throw new ArgumentException("Error: Double required.");
            }
            return defaultvalue;
        }
    }

    /**
     * Same lookup with no parsing, so any stored text, including "true" for a flag, is returned as
     * is.
     */
    String getString(HashMap<String,String> map, String switchname, String defaultvalue, boolean required) throws ArgumentException{
        if (map.containsKey(switchname)){
            return map.get(switchname);
        }
        else{
            if (required){
                throw new ArgumentException("Error: String required.");
            }
            return defaultvalue;
        }
    }

    @EventHandler
    public void onPlayerBreakBlock(BlockBreakEvent event){
        if (activemodels.containsKey(event.getPlayer())){
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerPlaceBlock(BlockPlaceEvent event){
        if (activemodels.containsKey(event.getPlayer())){
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event){
        // Interact events can fire once per hand, so skipping the off-hand one forwards each click
        // to the Model once.
        if (event.getHand() == EquipmentSlot.OFF_HAND){
            return;
        }
        if (activemodels.containsKey(event.getPlayer())){
            activemodels.get(event.getPlayer()).addblock(event);
        }
    }
    /**
     * The strings together form a JSON block model: START_STR takes the texture name, ELEMENT_STR
     * takes thirty numbers (from and to corners, then four uv values for each of six faces),
     * LIST_CONT goes between elements, LIST_END after the last one, and END_STR closes the
     * document.
     */
    static final String START_STR="{\n    \"__comment\": \"This model file was automatically generated by sampleauthor\'s ModelMaker plugin\",\n    \"textures\": {\n        \"gen\": \"blocks/%s\"\n    },\n    \"elements\": [\n";
    static final String ELEMENT_STR="        {   \"from\": [ %.4f, %.4f, %.4f ],\n            \"to\": [ %.4f, %.4f, %.4f ],\n            \"faces\": {\n                \"down\":  { \"uv\": [ %.6f, %.6f, %.6f, %.6f ], \"texture\": \"#gen\" },\n                \"up\":    { \"uv\": [ %.6f, %.6f, %.6f, %.6f ], \"texture\": \"#gen\" },\n                \"north\": { \"uv\": [ %.6f, %.6f, %.6f, %.6f ], \"texture\": \"#gen\" },\n                \"south\": { \"uv\": [ %.6f, %.6f, %.6f, %.6f ], \"texture\": \"#gen\" },\n                \"west\":  { \"uv\": [ %.6f, %.6f, %.6f, %.6f ], \"texture\": \"#gen\" },\n                \"east\":  { \"uv\": [ %.6f, %.6f, %.6f, %.6f ], \"texture\": \"#gen\" }\n            }\n        }";
    static final String LIST_CONT=",\n";
    static final String LIST_END="\n";
    static final String END_STR="    ]\n}\n";

}
