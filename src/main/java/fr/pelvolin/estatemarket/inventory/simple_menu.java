/*
 * Opens a 36-slot inventory with the given title for one player, filled from the item list.
 */
package fr.pelvolin.estatemarket.inventory;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class simple_menu {

    public void simple_m(Player player, ArrayList<ItemStack> itemlist, String name) {
        Inventory inv = Bukkit.createInventory(null, 36, name);


        // addItem merges into matching stacks or the first empty slot; anything that does not fit
        // is not placed.
        for (ItemStack item : itemlist)
            inv.addItem(item);


        player.openInventory(inv);
    }
}
