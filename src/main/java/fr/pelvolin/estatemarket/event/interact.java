/*
 * Drives the plugin's chest menus by reacting to clicks in inventories recognised by their title.
 * In the main menu, the two buttons scan every region file and open a list of either the regions
 * on sale by others or the regions owned by the clicker. Each region appears as an icon whose
 * display name is the formatted region name. Clicks in those lists are mapped back to a file by
 * comparing that display name, so the "§6§l" prefix must match the one used when the icons were
 * built. In the buy list, right click visits the preview point and left click runs the purchase;
 * in the owner list, right click withdraws a sale.
 */
package fr.pelvolin.estatemarket.event;

import com.sk89q.worldguard.bukkit.RegionContainer;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.domains.DefaultDomain;
import com.sk89q.worldguard.protection.managers.RegionManager;

import fr.pelvolin.estatemarket.inventory.advenced_menu;
import fr.pelvolin.estatemarket.main;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class interact implements Listener{
	
	private main main;
	
	public interact(main main) {
		this.main = main;
	}
	
	@EventHandler
	public void onInteract(InventoryClickEvent e) {
		Inventory inv = e.getInventory();
		Player player = (Player) e.getWhoClicked();
		ItemStack current = e.getCurrentItem();
		// Empty slots and air are ignored before any item meta is read.
		if (current == null || current.getType() == Material.AIR) {
			return;
		}
		
		// Each menu is recognised only by its title, compared without case.
		if(inv.getName().equalsIgnoreCase("§e§lEstate Market")) {
			if("§6§lBuy a region".equalsIgnoreCase(current.getItemMeta().getDisplayName())) {
				ArrayList<ItemStack> itemlist = new ArrayList<ItemStack>();
				for (File f : new File(main.getDataFolder() + File.separator + "regions").listFiles()) {
					YamlConfiguration config = YamlConfiguration.loadConfiguration(f);
					
					// Lists regions whose sale is active and whose recorded owner is not the
					// clicker, so players do not see their own offers here.
					if(config.getBoolean("information.buy.active") && !config.getString("information.owner").equalsIgnoreCase(player.getName())) {
						ItemStack item = new ItemStack(Material.getMaterial(config.getInt("information.item")));
						ItemMeta meta = item.getItemMeta();
						meta.setDisplayName("§6§l" + config.get("information.region"));
						ArrayList<String> lore = new ArrayList<String>();
						lore.add("");
						// Prices and taxes are stored as whole numbers and formatted by the Vault
						// economy for display.
						lore.add("§3The region is for sale at a price of §a" + main.economy.format(config.getInt("information.buy.price")));
						lore.add("§3by §a" + config.getString("information.owner") + "§3. §3You must pay a daily tax of §a" + main.economy.format(config.getInt("information.tax.amount")));
						lore.add("§3if you must own the region.");
						lore.add("");
						lore.add("§7Right click to visit the property");
						lore.add("§7Left click to buy the property");
						meta.setLore(lore);
						item.setItemMeta(meta);
						itemlist.add(item);
						
					}
				}
				// More than 36 icons go to the paged menu and up to 36 go to the simple one; for
				// example, 37 regions open advenced_m.
				if(itemlist.size() > 36) {
					main.am.advenced_m(player, itemlist, "§e§lEstate Market | Buy");
				} else {
					main.sm.simple_m(player, itemlist, "§e§lEstate Market | Buy");
				}
			}
			if("§6§lMy regions".equalsIgnoreCase(current.getItemMeta().getDisplayName())) {
				ArrayList<ItemStack> itemlist = new ArrayList<ItemStack>();
				for (File f : new File(main.getDataFolder() + File.separator + "regions").listFiles()) {
					YamlConfiguration config = YamlConfiguration.loadConfiguration(f);
					
					// The owner list uses the same name comparison as sell, so a region appears
					// here exactly when its owner may put it on sale.
					if(config.getString("information.owner").equalsIgnoreCase(player.getName())) {
						ItemStack item = new ItemStack(Material.getMaterial(config.getInt("information.item")));
						ItemMeta meta = item.getItemMeta();
						meta.setDisplayName("§6§l" + config.get("information.region"));
						ArrayList<String> lore = new ArrayList<String>();
						lore.add("");
						lore.add("§3This region is worth §a" + main.economy.format(config.getInt("information.value")) + " §3and you must pay a daily tax of §a" + main.economy.format(config.getInt("information.tax.amount")) + "§3.");
						if(config.getBoolean("information.buy.active")) {
							lore.add("§3The region is for sale for §a" + main.economy.format(config.getInt("information.buy.price")));
							lore.add("");
							lore.add("§7Right click to withdraw from the sale");
						} else {
							lore.add("");
							lore.add("§7Use the command \"/em sell <region> <price>\" for sale");
						}
						meta.setLore(lore);
						item.setItemMeta(meta);
						itemlist.add(item);
						
					}
				}
				if(itemlist.size() > 36) {
					main.am.advenced_m(player, itemlist, "§e§lEstate Market | Region");
				} else {
					main.sm.simple_m(player, itemlist, "§e§lEstate Market | Region");
				}
			}
			
			// Cancelling after the buttons keeps the menu items from being moved into the player's
			// inventory.
			e.setCancelled(true);
		}else if(inv.getName().equalsIgnoreCase("§e§lEstate Market | Region")) {
			// Only a right click does anything here. It turns the sale off for the clicked region
			// and leaves the rest of the file unchanged.
			if(e.getClick() == ClickType.RIGHT) {
				for (File f : new File(main.getDataFolder() + File.separator + "regions").listFiles()) {
					YamlConfiguration config = YamlConfiguration.loadConfiguration(f);
					// The icon is traced back to its file by rebuilding the display name from the
					// region key and comparing without case.
					if(("§6§l" + config.get("information.region")).equalsIgnoreCase(current.getItemMeta().getDisplayName())) {
						if(e.getClick() == ClickType.RIGHT) {
							if(config.getBoolean("information.buy.active")) {
								config.set("information.buy.active", false);
								try {
									config.save(f);
								} catch (IOException e1) {}
								player.closeInventory();
								player.sendMessage("§aThe area has been removed from the sale");
							} 
						}
					} 
				}
						
				
			}
			e.setCancelled(true);
		}else if(inv.getName().equalsIgnoreCase("§e§lEstate Market | Buy")) {
			for (File f : new File(main.getDataFolder() + File.separator + "regions").listFiles()) {
				YamlConfiguration config = YamlConfiguration.loadConfiguration(f);
				if(("§6§l" + config.get("information.region")).equalsIgnoreCase(current.getItemMeta().getDisplayName())) {
						
						// A sale that ended after the list was opened, for instance because
						// another player bought the region, is refused and the menu is closed.
						if(!config.getBoolean("information.buy.active")) {
							player.sendMessage("§cThe region has already been sold");
							player.closeInventory();
							return;
						}
						
						if(e.getClick() == ClickType.RIGHT) {
							
							
							// The visit needs all three preview coordinates set with setpreview;
							// the point is taken in the clicker's current world.
							if( config.get("information.preview.x") != null &&  config.get("information.preview.y") != null && config.get("information.preview.z") != null) {
								player.teleport(new Location(player.getWorld(), config.getInt("information.preview.x"), config.getInt("information.preview.y"), config.getInt("information.preview.z")));
								
								player.sendMessage("§aYou have arrived at the overview point");
							} else {
								player.sendMessage("§cThe preview point was not defined by an administrator");
							}
							
						} else if(e.getClick() == ClickType.LEFT) {
							// Without an economy provider this file is skipped and the click has
							// no effect on it.
							if(!main.setupEconomy()) {
								continue;
							}
				
							// The check is greater-or-equal, so with a balance of 500 and a price
							// of 500 the purchase goes ahead.
							if(main.economy.getBalance(player) >= config.getInt("information.buy.price")) {
								WorldGuardPlugin wg = (WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard");
								RegionContainer container = wg.getRegionContainer();
								RegionManager regions = container.get(player.getWorld());
								
								// The buyer becomes the only WorldGuard owner of the region;
								// members are left as they are.
								DefaultDomain owners = regions.getRegion(config.getString("information.region")).getOwners();
								owners.removeAll();
								owners.addPlayer(player.getUniqueId());
								
								player.sendMessage("§aYou have just bought the region " + config.getString("information.region"));
								
								double price = config.getInt("information.buy.price");
								
								main.economy.withdrawPlayer(player, price);
								
								// Payment goes to the account named by the recorded owner,
								// including the "None" owner of a fresh region.
								main.economy.depositPlayer(config.getString("information.owner"), price);
								
								if(Bukkit.getPlayer(config.getString("information.owner")) != null) {
									Player target = Bukkit.getPlayer(config.getString("information.owner"));
									target.sendMessage("§aRegion " +  config.getString("information.region") + " has just been sold");
								}
								
								// Recording the buyer and switching the sale off removes the
								// region from every other player's buy list on the next scan.
								config.set("information.owner", player.getName());
								config.set("information.buy.active", false);
								try {
									config.save(f);
								} catch (IOException e1) {}
								
								if( config.get("information.preview.x") != null ||  config.get("information.preview.y") != null|| config.get("information.preview.z") != null) {
									player.teleport(new Location(player.getWorld(), config.getInt("information.preview.x"), config.getInt("information.preview.y"), config.getInt("information.preview.z")));
								}
								
								player.closeInventory();
							} else {
								player.sendMessage("§cYou do not have enough money");
							}
						}
						
				}
			}

			// Paging state lives in advenced_menu.users, keyed by player UUID, with nbr as the
			// index of the open page in pages.
			advenced_menu page = advenced_menu.users.get(player.getUniqueId());
			if("§6§l>>>".equals(current.getItemMeta().getDisplayName())) {
				e.setCancelled(true);
				// The next arrow stops on the last page, so with 3 pages nbr stays at 2; the
				// previous arrow stops at 0.
				if(page.nbr >= page.pages.size()-1) {
					return;
				}
				page.nbr++;
				player.openInventory(page.pages.get(page.nbr));
			}
			else if("§6§l<<<".equals(current.getItemMeta().getDisplayName())) {
				e.setCancelled(true);
				if(page.nbr > 0) {
					page.nbr--;
					player.openInventory(page.pages.get(page.nbr));
				}
			}
			
			e.setCancelled(true);
		}
	}
}
