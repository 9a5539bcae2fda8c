// Stand-in for the economy plug-in that a server runs behind Vault: accounts by player name, in memory.
package standin;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.OfflinePlayer;

import net.milkbowl.vault.economy.Economy;

/**
 * Answers with true or false, where Vault's Economy answers withdrawals and deposits with an
 * EconomyResponse.
 */
public class MemoryEconomy implements Economy {
    private final Map<String, Double> accounts = new HashMap<String, Double>();

    @Override
    public String format(double amount) {
        return String.format(Locale.ROOT, "%.2f$", amount);
    }

    public double getBalance(String playerName) {
        return accounts.getOrDefault(playerName, 0.0);
    }

    @Override
    public double getBalance(OfflinePlayer player) {
        return getBalance(player.getName());
    }

    @Override
    public boolean has(String playerName, double amount) {
        return getBalance(playerName) >= amount;
    }

    @Override
    public boolean withdrawPlayer(OfflinePlayer player, double amount) {
        return withdrawPlayer(player.getName(), amount);
    }

    /** Refused when the account holds less than the amount. */
    @Override
    public boolean withdrawPlayer(String playerName, double amount) {
        if (!has(playerName, amount)) {
            return false;
        }
        accounts.put(playerName, getBalance(playerName) - amount);
        return true;
    }

    @Override
    public boolean depositPlayer(String playerName, double amount) {
        accounts.put(playerName, getBalance(playerName) + amount);
        return true;
    }
}
