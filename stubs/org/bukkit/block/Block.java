// Stand-in for a Bukkit block: a position in a World with a type id and a data byte.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
    private final int x, y, z;
    private int typeId;
    private byte data;

    public Block(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public boolean isEmpty() {
        return typeId == Material.AIR.getId();
    }

    public int getTypeId() {
        return typeId;
    }

    public byte getData() {
        return data;
    }

    public void setType(Material type) {
        setTypeIdAndData(type.getId(), (byte) 0, true);
    }

    public boolean setTypeIdAndData(int type, byte data, boolean applyPhysics) {
        this.typeId = type;
        this.data = data;
        return true;
    }
}
