// Stand-in for Bukkit's Player: prints what the player sees as "[<name>] ...".
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Player implements CommandSender, OfflinePlayer {
    private final String name;
    private final World world;
    private final Set<String> permissions;
    private Inventory open;

    public Player(String name, World world, Collection<String> permissions) {
        this.name = name;
        this.world = world;
        this.permissions = new HashSet<String>(permissions);
    }

    @Override
    public String getName() {
        return name;
    }

    /** Derived from the name, as a server in offline mode does. */
    @Override
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public World getWorld() {
        return world;
    }

    /**
     * Only prints the point. The player's position does not change, unlike in Bukkit.
     */
    public boolean teleport(Location location) {
        sendMessage("teleports to " + location);
        return true;
    }

    /**
     * Gives null when no menu is open, and an Inventory rather than Bukkit's InventoryView.
     */
    public Inventory getOpenInventory() {
        return open;
    }

    public void openInventory(Inventory inventory) {
        open = inventory;
        sendMessage("opens " + inventory.getName());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                sendMessage(slot + " " + item.getType() + " " + meta.getDisplayName() + " " + meta.getLore());
            }
        }
    }

    /**
     * Throws when nothing is open, where Bukkit's closeInventory does not.
     */
    public void closeInventory() {
        sendMessage("closes " + open.getName());
        open = null;
    }
}
