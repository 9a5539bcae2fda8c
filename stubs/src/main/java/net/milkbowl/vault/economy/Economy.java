// Stand-in for Vault's Economy: the calls the plug-in makes.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    String format(double amount);

    double getBalance(OfflinePlayer player);

    boolean has(String playerName, double amount);

    boolean withdrawPlayer(OfflinePlayer player, double amount);

    boolean withdrawPlayer(String playerName, double amount);

    boolean depositPlayer(String playerName, double amount);
}
