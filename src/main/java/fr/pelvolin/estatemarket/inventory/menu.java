/*
 * Builds a nine-slot inventory titled Estate Market and opens it for the given player, holding a
 * gold block labelled Buy a region and a book labelled My regions.
 */
package fr.pelvolin.estatemarket.inventory;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class menu {

    public void gui(Player player) {
        Inventory inv = Bukkit.createInventory(null, 9, "§e§lEstate Market");

        ItemStack item = new ItemStack(Material.GOLD_BLOCK, 1);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("§6§lBuy a region");
        item.setItemMeta(meta);
        // Slots 3 and 5 sit on either side of the middle slot 4 in the single row of nine.
        inv.setItem(3, item);

        item = new ItemStack(Material.BOOK, 1);
        meta = item.getItemMeta();
        meta.setDisplayName("§6§lMy regions");
        item.setItemMeta(meta);
        inv.setItem(5, item);
        player.openInventory(inv);
    }
}
