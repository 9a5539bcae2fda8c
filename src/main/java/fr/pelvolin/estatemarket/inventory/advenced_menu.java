/*
 * Splits a list of items into 45-slot menu pages of 36 items each, with arrows in slots 36 and 44.
 * It then files the pages under the player's UUID in the shared static users map and opens the
 * first page. nbr is left at 0, which matches that first page.
 */
package fr.pelvolin.estatemarket.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class advenced_menu {

    // The pages of the paged menu that each player has open
    public static HashMap<UUID, advenced_menu> users = new HashMap<UUID, advenced_menu>();

    public ArrayList<Inventory> pages = new ArrayList<Inventory>();

    // Index of the currently shown page
    public Integer nbr = 0;

    /**
     * Fills a fresh menu rather than this instance, and replaces any menu the player already had
     * in users. An empty list makes no page, so get(0) throws IndexOutOfBoundsException.
     */
    public void advenced_m(Player player, ArrayList<ItemStack> itemlist, String name) {
        advenced_menu menu = new advenced_menu();
        Inventory inv = null;

        // Pages of 36 items, with "<<<" and ">>>" in the row under them
        for (int i = 0; i < itemlist.size(); i++) {
            // A new page starts at i = 0, 36, 72 and so on. With 38 items, the second page holds
            // items 36 and 37 in slots 0 and 1.
            if (i % 36 == 0) {
                inv = Bukkit.createInventory(null, 45, name);
                inv.setItem(36, navigation("§6§l<<<"));
                inv.setItem(44, navigation("§6§l>>>"));
                menu.pages.add(inv);
            }
            // inv is set before this point, because i = 0 always opens the first page.
            inv.setItem(i % 36, itemlist.get(i));
        }

        users.put(player.getUniqueId(), menu);
        player.openInventory(menu.pages.get(0));
    }

    private ItemStack navigation(String name) {
        ItemStack item = new ItemStack(Material.ARROW, 1);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }
}
