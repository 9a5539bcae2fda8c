/*
 * Plugin entry point that wires the command executor and the click listener to itself, makes sure
 * the regions data folder exists, and schedules a daily housing tax collection. It holds the Vault
 * economy hook and the menu builders that the command and the listener reach through it.
 */
package fr.pelvolin.estatemarket;

import fr.pelvolin.estatemarket.commands.estatemarket;
import fr.pelvolin.estatemarket.event.interact;
import fr.pelvolin.estatemarket.inventory.advenced_menu;
import fr.pelvolin.estatemarket.inventory.menu;
import fr.pelvolin.estatemarket.inventory.simple_menu;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin {
	
	@Override
	public void onEnable() {
		setupEconomy();
		getCommand("estatemarket").setExecutor(new estatemarket(this));
		getServer().getPluginManager().registerEvents(new interact(this), this);
		File folder = new File(getDataFolder() + File.separator + "regions");
		if(!folder.exists()) {
			folder.mkdirs();
		}
		// Collects the daily housing tax of every region at 21:18
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, (new Runnable() {
			
			// The day of the last collection
			int day = -1;
			
			@Override
			public void run() {
				Date date = new Date();
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				
				// The task runs every 1000 ticks, about 50 seconds at 20 ticks a second, so it
				// normally lands at least once inside the one-minute 21:18 window. The day field
				// stops a second run in that same minute from charging again.
				if(calendar.get(Calendar.HOUR_OF_DAY) == 21 && calendar.get(Calendar.MINUTE) == 18 && calendar.get(Calendar.DAY_OF_YEAR) != day && setupEconomy()) {
					day = calendar.get(Calendar.DAY_OF_YEAR);
					for (File f : folder.listFiles()) {
						YamlConfiguration configf = YamlConfiguration.loadConfiguration(f);
						// An owner who cannot cover the tax is skipped and charged nothing that
						// day; for example, a tax of 100 against a balance of 80 takes nothing.
						if(!economy.has(configf.getString("information.owner"), configf.getInt("information.tax.amount"))) {
							continue;
						}
						economy.withdrawPlayer(configf.getString("information.owner"), configf.getInt("information.tax.amount"));
						economy.depositPlayer(configf.getString("information.tax.receiver"), configf.getInt("information.tax.amount"));
					}
					Bukkit.broadcastMessage("§bIt's time to collect the housing tax!");
				}
			}
			
		}), 0, 1000);
	}
	
	/**
	 * Set by setupEconomy; it stays null until a Vault provider is registered.
	 */
	public Economy economy = null;
	public simple_menu sm = new simple_menu();
	public advenced_menu am = new advenced_menu();
	public menu gui = new menu();
	
	public boolean setupEconomy() {
		RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
            return true;
        }
        return false;
	}
}
