// Stand-in for Bukkit's Material: only the one the plug-in names.
package org.bukkit;

public enum Material {
    AIR(0);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
