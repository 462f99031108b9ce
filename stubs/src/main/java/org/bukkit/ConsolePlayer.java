// Stands in for the Bukkit server's online player.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public class ConsolePlayer implements Player {
    private final String name;
    private final boolean op;
    String world = "world";

    ConsolePlayer(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public World getWorld() {
        return () -> world;
    }

    /**
     * Prints the distance instead of changing the player's view as Bukkit does.
     */
    public void setViewDistance(int distance) {
        System.out.println(name + " view distance " + distance);
    }

    public void sendMessage(String message) {
        System.out.println(name + ": " + message);
    }

    public boolean isOp() {
        return op;
    }
}
