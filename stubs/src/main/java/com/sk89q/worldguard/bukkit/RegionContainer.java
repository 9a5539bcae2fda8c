// Stand-in for WorldGuard's RegionContainer: one region manager a world.
package com.sk89q.worldguard.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;

import com.sk89q.worldguard.protection.managers.RegionManager;

public class RegionContainer {
    private final Map<World, RegionManager> managers = new HashMap<World, RegionManager>();

    public RegionManager get(World world) {
        // Never gives null, while WorldGuard's container gives null for a world with regions
        // disabled.
        return managers.computeIfAbsent(world, key -> new RegionManager());
    }
}
