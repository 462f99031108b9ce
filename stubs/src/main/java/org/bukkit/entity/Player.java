// Stands in for the Bukkit API's player.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    String getName();

    UUID getUniqueId();

    World getWorld();

    void setViewDistance(int distance);
}
