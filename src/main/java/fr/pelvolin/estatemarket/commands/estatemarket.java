/*
 * Handles the /estatemarket command for players. With no arguments it opens the main menu; the
 * sub-commands sell, add, edit and setpreview create or change the per-region YAML files under the
 * plugin's regions folder. Each sub-command resolves its file through regionFile, loads it with
 * YamlConfiguration, checks its arguments, sets keys under "information" and saves the file back.
 * The click listener and the daily tax task read these same files, so the key names written here
 * must match theirs. A Vault economy must be registered before any part of the command runs.
 */
package fr.pelvolin.estatemarket.commands;

import com.sk89q.worldguard.bukkit.RegionContainer;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.domains.DefaultDomain;
import com.sk89q.worldguard.protection.managers.RegionManager;

import fr.pelvolin.estatemarket.main;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class estatemarket implements CommandExecutor{
	/**
	 * Plugin instance that supplies the data folder, the economy hook and the shared menu
	 * builders.
	 */
	private main main;
	
	public estatemarket(main main) {
		this.main = main;
	}
	
	/**
	 * Maps a region name to regions/<name>.yml inside the plugin data folder. It returns null when
	 * the canonical path does not lie below the regions folder, so a name such as "../config" that
	 * resolves outside it is refused. A failure to resolve the path also yields null.
	 */
	private File regionFile(String region) {
		File folder = new File(main.getDataFolder() + File.separator + "regions");
		File f = new File(main.getDataFolder() + File.separator + "regions" + File.separator + region + ".yml");
		try {
			// Appending the separator stops a sibling folder such as "regions2" from passing the
			// prefix test.
			if(!f.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		return f;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Only players can use the command; any other sender gets false, which Bukkit answers by
		// showing the command's usage.
		if(!(sender instanceof Player)) { return false;}
		
		Player player = (Player) sender;
		
		// setupEconomy also refreshes main.economy, so the menus and purchases reached from here
		// use the current Vault provider.
		if(!main.setupEconomy()) {
			return false;
		}
		if(args.length == 0) {
			if(!player.hasPermission("estatemarket.use")) {
				player.sendMessage("§cYou do not have permission");
				return false;
			}
			main.gui.gui(player);
			return true;
		}
		
		// Puts an existing region on sale. The caller needs the admin permission and must also be
		// the owner recorded in the file, compared without case, so owner "Steve" matches player
		// "steve".
		if(args.length > 0 && args[0].equalsIgnoreCase("sell")) {
			if(!player.hasPermission("estatemarket.admin")) {
				player.sendMessage("§cYou do not have permission");
				return false;
			}
			
			if(args.length != 3) {
				player.sendMessage("§cUsage: /em sell <region> <price>");
				return false;
			}
			
			File f;
			
			f = regionFile(args[1]);
			
			if(f == null || !f.exists()) {
				player.sendMessage("§cThis region does not exist");
				return false;
			}
			
			YamlConfiguration config = YamlConfiguration.loadConfiguration(f);
			if(!config.getString("information.owner").equalsIgnoreCase(player.getName())) {
				player.sendMessage("§cYou do not have permission");
				return false;
			}
			// The parse is only a check; the value stored below is parsed again with
			// Integer.valueOf.
			try {
				Integer.parseInt(args[2]);
			} catch (NumberFormatException e) {
				player.sendMessage("§cYou must specify a number");
				return false;
			}
			config.set("information.buy.active", true);
			config.set("information.buy.price", Integer.valueOf(args[2]));
			try {
				config.save(f);
			} catch (IOException e) {}
			player.sendMessage("§aThe region is now on sale");
		}
		
		// Registers a WorldGuard region from the player's current world with the market, but only
		// if no file exists yet for that region.
		if(args.length > 0 && args[0].equalsIgnoreCase("add")) {
			if(!player.hasPermission("estatemarket.admin")) {
				player.sendMessage("§cYou do not have permission");
				return false;
			}
			if(args.length != 2) {
				player.sendMessage("§cUsage: /em add <region>");
				return false;
			}
			
			WorldGuardPlugin wg = (WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard");
			RegionContainer container = wg.getRegionContainer();
			RegionManager regions = container.get(player.getWorld());
			
			if(regions.getRegion(args[1]) == null) {
				player.sendMessage("§cThis region does not exist");
				return false;
			}
			
			File f = regionFile(args[1]);
			
			if(f == null) {
				player.sendMessage("§cThis region does not exist");
				return false;
			}
			
			// Clearing the members and owners of the WorldGuard region leaves it unowned until a
			// buyer is set through the buy menu.
			if(!f.exists()) {
				DefaultDomain members = regions.getRegion(args[1]).getMembers();
				DefaultDomain owners = regions.getRegion(args[1]).getOwners();
				members.removeAll();
				owners.removeAll();
			
						try {
							f.createNewFile();
						} catch (IOException e) {}
							// New files start with owner "None", item id 35, sale inactive, price
							// 1, value 1, no tax and "Server" as tax receiver. The sale stays off
							// until sell or edit buy turns it on.
							YamlConfiguration config = YamlConfiguration.loadConfiguration(f);
							config.set("information.owner", "None");
							config.set("information.item", 35);
							config.set("information.buy.active", false);
							config.set("information.buy.price", 1);
							config.set("information.value", 1);
							config.set("information.region", args[1]);
							config.set("information.tax.amount", 0);
							config.set("information.tax.receiver", "Server");
							try {
								config.save(f);
							} catch (IOException e) {}
			
						player.sendMessage("§aThe region is now on sale");
						return true;
			} else {
				
					
					player.sendMessage("§cThis region is now on the market");
					return false;
					}
			}
		
		// Changes one field of an existing region file, chosen by args[2]. Value, price and item
		// need an integer, and a field name that matches none of the five changes nothing.
		if(args.length > 0 && args[0].equalsIgnoreCase("edit")) {
			if(!player.hasPermission("estatemarket.admin")) {
				player.sendMessage("§cYou do not have permission");
				return false;
			}
			
			if(args.length != 4) {
				player.sendMessage("§cUsage: /em edit <region> <value|price|buy|tax|item> <value>");
				return false;
			}
			
			File f;
			
			f = regionFile(args[1]);
			
			if(f == null || !f.exists()) {
				player.sendMessage("§cThis region does not exist");
				return false;
			}
			
			YamlConfiguration config = YamlConfiguration.loadConfiguration(f);
			
			if(args[2].equalsIgnoreCase("value")) {
				try {
					Integer.parseInt(args[3]);
				} catch (NumberFormatException e) {
					player.sendMessage("§cYou must specify a number");
					return false;
				}
				config.set("information.value", Integer.valueOf(args[3]));
				try {
					config.save(f);
				} catch (IOException e) {}
				player.sendMessage("§aThe value of the region has been changed");
				return true;
			}
			if(args[2].equalsIgnoreCase("price")) {
				try {
					Integer.parseInt(args[3]);
				} catch (NumberFormatException e) {
					player.sendMessage("§cYou must specify a number");
					return false;
				}
				config.set("information.buy.price", Integer.valueOf(args[3]));
				try {
					config.save(f);
				} catch (IOException e) {}
				player.sendMessage("§aThe price of the region has been changed");
				return true;
			}
			if(args[2].equalsIgnoreCase("buy")) {
				
				// Boolean.valueOf gives true only for "true" in any case, so an argument such as
				// "yes" or "1" switches the sale off.
				config.set("information.buy.active", Boolean.valueOf(args[3]));
				try {
					config.save(f);
				} catch (IOException e) {}
				player.sendMessage("§aThe sales status of the region has been changed");
				return true;
			}
			if(args[2].equalsIgnoreCase("tax")) {
				
				// A number sets the tax amount, anything else sets the tax receiver
				try {
					Integer.parseInt(args[3]);
					config.set("information.tax.amount", Integer.valueOf(args[3]));
					player.sendMessage("§aThe amount of tax has been changed");
				} catch (NumberFormatException e) {
					// The receiver is the account name that the daily tax task deposits into; new
					// regions use "Server".
					config.set("information.tax.receiver", args[3]);
					player.sendMessage("§aThe tax collector has been changed");
				}
				try {
					config.save(f);
				} catch (IOException e) {}
				return true;
			}
			if(args[2].equalsIgnoreCase("item")) {
				try {
					Integer.parseInt(args[3]);
				} catch (NumberFormatException e) {
					player.sendMessage("§cYou must specify the id of the item in number");
					return false;
				}
				// The number is a numeric material id, which the listener turns into the menu icon
				// with Material.getMaterial.
				config.set("information.item", Integer.valueOf(args[3]));
				try {
					config.save(f);
				} catch (IOException e) {}
				player.sendMessage("§aThe item of the region has been changed");
				return true;
			}
		}
		
		
		// Stores the point that the buy menu teleports to on right click. Only whole-block x, y
		// and z are kept, so the point is used in whatever world the visitor is in.
		if(args.length > 0 && args[0].equalsIgnoreCase("setpreview")) {
			if(!player.hasPermission("estatemarket.admin")) {
				player.sendMessage("§cYou do not have permission");
				return false;
			}
			
			if(args.length != 5) {
				player.sendMessage("§cUsage: /em setpreview <region> <x> <y> <z>");
				return false;
			}
			
			File f;
			
			f = regionFile(args[1]);
			
			if(f == null || !f.exists()) {
				player.sendMessage("§cThis region does not exist");
				return false;
			}
			
			YamlConfiguration config = YamlConfiguration.loadConfiguration(f);
			
				try {
					Integer.parseInt(args[2]);
					Integer.parseInt(args[3]);
					Integer.parseInt(args[4]);
				} catch (NumberFormatException e) {
					player.sendMessage("§cYou must specify numbers for coordinates");
					return false;
				}
				
				config.set("information.preview.x", Integer.valueOf(args[2]));
				config.set("information.preview.y", Integer.valueOf(args[3]));
				config.set("information.preview.z", Integer.valueOf(args[4]));
				try {
					config.save(f);
				} catch (IOException e) {}
				player.sendMessage("§aThe preview point has been changed");
			
		}
		return false;
	}
}
