// Stand-in for WorldGuard's DefaultDomain: a set of players by UUID.
package com.sk89q.worldguard.domains;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class DefaultDomain {
    private final Set<UUID> players = new LinkedHashSet<UUID>();

    public void addPlayer(UUID player) {
        players.add(player);
    }

    public void removeAll() {
        players.clear();
    }

    @Override
    public String toString() {
        return players.toString();
    }
}
