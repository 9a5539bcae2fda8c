// Stand-in for Bukkit's Server: its plug-in and services managers.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public class Server {
    private final ServicesManager servicesManager = new ServicesManager();

    public PluginManager getPluginManager() {
        return Bukkit.getPluginManager();
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }
}
