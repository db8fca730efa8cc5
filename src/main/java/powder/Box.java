package powder;

import org.bukkit.World;

/**
 * One box cut from the world, from its low corner (x1, y1, z1) to its high corner (x2, y2, z2),
 * with the texture of each of its sides.
 */
public class Box {

	int x1, y1, z1, x2, y2, z2;
	// 0 north (z1), 1 south (z2), 2 west (x1), 3 east (x2), 4 down (y1), 5 up (y2)
	TexFace[] texture = new TexFace[6];

	public Box(int x1, int y1, int z1, int x2, int y2, int z2) {
		this.x1 = x1;
		this.y1 = y1;
		this.z1 = z1;
		this.x2 = x2;
		this.y2 = y2;
		this.z2 = z2;
	}

	/**
	 * Paints each face from the blocks on its side: pixel [a - a1][b - b1] takes the block at a, b.
	 */
	public void setupTextures(World w)
	{
		texture[0] = new TexFace(x2 - x1 + 1, y2 - y1 + 1);
		texture[1] = new TexFace(x2 - x1 + 1, y2 - y1 + 1);
		texture[2] = new TexFace(z2 - z1 + 1, y2 - y1 + 1);
		texture[3] = new TexFace(z2 - z1 + 1, y2 - y1 + 1);
		texture[4] = new TexFace(x2 - x1 + 1, z2 - z1 + 1);
		texture[5] = new TexFace(x2 - x1 + 1, z2 - z1 + 1);
		for (int x = x1; x <= x2; x++) {
			for (int y = y1; y <= y2; y++) {
				texture[0].setPix(x - x1, y - y1, x, y, z1, w);
				texture[1].setPix(x - x1, y - y1, x, y, z2, w);
			}
		}
		for (int z = z1; z <= z2; z++) {
			for (int y = y1; y <= y2; y++) {
				texture[2].setPix(z - z1, y - y1, x1, y, z, w);
				texture[3].setPix(z - z1, y - y1, x2, y, z, w);
			}
		}
		for (int x = x1; x <= x2; x++) {
			for (int z = z1; z <= z2; z++) {
				texture[4].setPix(x - x1, z - z1, x, y1, z, w);
				texture[5].setPix(x - x1, z - z1, x, y2, z, w);
			}
		}
	}
}
