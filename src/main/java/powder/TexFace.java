/*
 * Maps blocks to colours and paints one rectangular face of block samples into a shared texture.
 * init fills the static normal and vibrant palettes from the config, keyed by packed block id and
 * metadata. Each instance stores such keys in tex through setPix, then updateUV takes room in a
 * mask image, writes palette colours into the output and keeps the chosen corner in uvX/uvY.
 * Because the palettes are static and shared, init must run before any face is painted.
 */
package powder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class TexFace {

    public static HashMap<Integer, Integer> colormap = new HashMap<>();
    public static HashMap<Integer, Integer> vibrantcolormap = new HashMap<>();
    public static boolean usevibrantcolors=false;

    public static void init(FileConfiguration conf, JavaPlugin p) {
        // An old-format config is replaced by the default one
        if (conf.getList("ColorPalette")!=null){
            File configFile = new File(p.getDataFolder(), "config.yml");
            configFile.delete();
            p.saveDefaultConfig();
            p.reloadConfig();
            conf = p.getConfig();
        }
        // Clearing first makes a repeated init replace the palettes instead of merging; within one
        // list, a later entry for the same block wins.
        colormap.clear();
        vibrantcolormap.clear();
        List<List<Integer>> list = (List<List<Integer>>) conf.getList("NormalColorPalette");
        List<List<Integer>> vlist = (List<List<Integer>>) conf.getList("VibrantColorPalette");

        // Each entry is read as [id, meta, color], and any further items in it are ignored.
        for (List<Integer> l : list) {
            add(colormap, l.get(0), l.get(1), l.get(2));
        }
        for (List<Integer> l : vlist) {
            add(vibrantcolormap, l.get(0), l.get(1), l.get(2));
        }
        usevibrantcolors = conf.getBoolean("UseVibrantColors");
    }

    // Key packs the block id in the low bits and the metadata above bit 16
    public static void add(HashMap<Integer, Integer> map, int id, int meta, int color) {
        // Example: id 35 with meta 14 gives key 35 | (14 << 16) = 917539; setPix builds keys the
        // same way, so its lookups match.
        map.put(id | (meta << 16), color);
    }

    /**
     * Indexed [u][v], it is width by height, and cells never set keep key 0.
     */
    int[][] tex;
    int width, height;
    /**
     * Top-left corner of this face in the texture, meaningful only after updateUV has returned
     * true.
     */
    int uvX, uvY;

    public TexFace(int wid, int h) {
        tex = new int[wid][h];
        width = wid;
        height = h;
    }

    public void setPix(int uvx, int uvy, int x, int y, int z, World w) {
        int id = w.getBlockAt(x, y, z).getTypeId();
        int data = w.getBlockAt(x, y, z).getData();
        tex[uvx][uvy] = (id | (data << 16));
    }

    // Finds the first free spot in the mask, reserves it and paints this face into the output
    public boolean updateUV(BufferedImage mask, BufferedImage output, int imgW, int imgH) {
        // The scan is first-fit with x outer and y inner, and a pixel counts as taken when its
        // lowest byte is non-zero; reserved pixels get 128, so later faces skip them. A face wider
        // or taller than the image makes the loop run zero times and return false.
        for (int x = 0; x <= (imgW-width); x++) {
            for (int y = 0; y <= (imgH-height); y++) {
                boolean ok=true;
                for (int xx = 0; xx < width; xx++) {
                    for (int yy = 0; yy < height; yy++) {
                        if ((mask.getRGB(xx + x, yy + y)&255)!=0){
                            ok=false;
                        }
                    }
                }
                if (ok){
                    uvX=x;
                    uvY=y;
                    for (int xx = 0; xx < width; xx++) {
                        for (int yy = 0; yy < height; yy++) {
                            mask.setRGB(xx + x, yy + y, 128);
                            Integer i = null;
                            // Vibrant colours are tried first, then the normal palette, then
                            // opaque black; OR-ing 0xFF000000 makes every written pixel fully
                            // opaque.
                            if (usevibrantcolors) {
                                i = vibrantcolormap.get(tex[xx][yy]);
                            }
                            if (i == null) {
                                i = colormap.get(tex[xx][yy]);
                            }
                            if (i!=null){
                                output.setRGB(xx + x, yy + y, i|0xFF000000);
                            }
                            else{
                                output.setRGB(xx + x, yy + y, 0xFF000000);
                            }
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
