// Stand-in for a Minecraft server: loads one plug-in through its plugin.yml and calls onEnable, then
// reads players' actions from standard input, one a line, and prints what the players see.
// Usage: java -jar stubs-1.0.jar <plug-in jar>
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import net.milkbowl.vault.economy.Economy;

public class StandInServer {

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        World world = new World();
        WorldGuardPlugin worldGuard = new WorldGuardPlugin();
        Bukkit.getPluginManager().addPlugin("WorldGuard", worldGuard);
        MemoryEconomy economy = new MemoryEconomy();
        Bukkit.getServer().getServicesManager().register(Economy.class, economy);

        URLClassLoader loader = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, StandInServer.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
        for (Map.Entry<String, Map<String, Object>> entry : ((Map<String, Map<String, Object>>) description.get("commands")).entrySet()) {
            PluginCommand command = new PluginCommand();
            commands.put(entry.getKey(), command);
            // A command without an aliases list throws here, while Bukkit treats aliases as
            // optional.
            for (String alias : (List<String>) entry.getValue().get("aliases")) {
                commands.put(alias, command);
            }
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
        plugin.init(new File("plugins", name), commands);
        Bukkit.getPluginManager().addPlugin(name, plugin);
        // Only onEnable is called, while a server calls onLoad before it and onDisable at
        // shutdown.
        plugin.onEnable();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null;) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("region")) {
                RegionManager regions = worldGuard.getRegionContainer().get(world);
                if (regions.getRegion(words[1]) == null) {
                    regions.addRegion(new ProtectedRegion(words[1]));
                }
                ProtectedRegion region = regions.getRegion(words[1]);
                System.out.println("region " + words[1] + " owners " + region.getOwners() + " members " + region.getMembers());
            } else if (words[0].equals("join")) {
                // No join event is fired, unlike a server, which fires PlayerJoinEvent to
                // listeners.
                Bukkit.players.put(words[1], new Player(words[1], world, Arrays.asList(words).subList(2, words.length)));
            } else if (words[0].equals("money")) {
                economy.depositPlayer(words[1], Double.parseDouble(words[2]));
                System.out.println(words[1] + " has " + economy.format(economy.getBalance(words[1])));
            } else if (words[0].equals("tick")) {
                // Ticks pass only on these lines, not twenty times a second as on a server.
                for (int n = words.length > 1 ? Integer.parseInt(words[1]) : 1; n > 0; n--) {
                    Bukkit.getScheduler().tick();
                }
            } else if (words.length > 2 && words[1].equals("click")) {
                Player player = Bukkit.getPlayer(words[0]);
                ClickType click = words.length > 3 && words[3].equals("right") ? ClickType.RIGHT : ClickType.LEFT;
                Bukkit.getPluginManager().callEvent(new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(words[2]), click));
            } else if (words.length > 1 && words[1].startsWith("/")) {
                String label = words[1].substring(1);
                // An unknown command throws and ends the run, where a server answers with an
                // unknown-command message.
                commands.get(label.toLowerCase()).execute(Bukkit.getPlayer(words[0]), label, Arrays.copyOfRange(words, 2, words.length));
            }
        }
    }
}
