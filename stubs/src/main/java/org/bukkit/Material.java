// Stand-in for Bukkit's Material: the items the plug-in shows, with their legacy numeric ids.
package org.bukkit;

public enum Material {
    AIR(0), WOOL(35), GOLD_BLOCK(41), ARROW(262), BOOK(340);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
