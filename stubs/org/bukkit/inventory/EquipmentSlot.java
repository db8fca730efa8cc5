// Stand-in for Bukkit's EquipmentSlot: the hand a click is made with.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
