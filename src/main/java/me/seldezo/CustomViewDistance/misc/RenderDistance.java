/*
 * Sets each player's client view distance from config as they move, choosing a radius by world
 * name and by whether the player's name is in the plugin's playersInNewChunks set. onMove picks
 * the config key, setRenderDistance sends that value only when it differs from the last one cached
 * for the player's UUID, and onQuit clears that cache entry.
 */
package me.seldezo.CustomViewDistance.misc;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.seldezo.CustomViewDistance.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class RenderDistance implements Listener {

    private final Main plugin;
    /**
     * Last distance sent to each player, used to skip repeated setViewDistance calls; entries live
     * until the player quits.
     */
    private final Map<UUID, Integer> renderDistancePerPlayer = new HashMap<>();

    /**
     * Runs on every move event and reads the config each time, so a reload takes effect on the
     * next move without registering the listener again.
     */
    @EventHandler
    public void onMove(PlayerMoveEvent evt){

        // world and any other world use NewChunkRadius or OldChunkRadius, world_nether the Nether
        // pair and world_the_end the End pair. The New key applies when the player's name is in
        // playersInNewChunks. With LimitRenderDistance off nothing is set, and the last distance
        // stays.
        if(plugin.getConfig().getBoolean("LimitRenderDistance") &&
                !evt.getPlayer().getWorld().getName().equals("world_nether") &&
                !evt.getPlayer().getWorld().getName().equals("world_the_end") &&
                plugin.playersInNewChunks.contains(evt.getPlayer().getName())) {
            setRenderDistance(evt.getPlayer(), plugin.getConfig().getInt("NewChunkRadius"));
        } else {
            if(plugin.getConfig().getBoolean("LimitRenderDistance") &&
                    !evt.getPlayer().getWorld().getName().equals("world_nether") &&
                    !evt.getPlayer().getWorld().getName().equals("world_the_end")) {
                setRenderDistance(evt.getPlayer(), plugin.getConfig().getInt("OldChunkRadius"));
            }

            // Example: a player in world_nether who is not in playersInNewChunks fails the first
            // test and the Overworld test, fails this one, then gets OldChunkNetherRadius from the
            // next test, and the End tests then match nothing.
            if(plugin.getConfig().getBoolean("LimitRenderDistance") &&
                    evt.getPlayer().getWorld().getName().equals("world_nether") &&
                    plugin.playersInNewChunks.contains(evt.getPlayer().getName())) {
                setRenderDistance(evt.getPlayer(),plugin.getConfig().getInt("NewChunkNetherRadius"));
            } else {
                if(plugin.getConfig().getBoolean("LimitRenderDistance") &&
                        evt.getPlayer().getWorld().getName().equals("world_nether")) {
                    setRenderDistance(evt.getPlayer(),plugin.getConfig().getInt("OldChunkNetherRadius"));
                }

                if(plugin.getConfig().getBoolean("LimitRenderDistance") &&
                        evt.getPlayer().getWorld().getName().equals("world_the_end") &&
                        plugin.playersInNewChunks.contains(evt.getPlayer().getName())) {
                    setRenderDistance(evt.getPlayer(),plugin.getConfig().getInt("NewChunkEndRadius"));
                } else if(plugin.getConfig().getBoolean("LimitRenderDistance") &&
                        evt.getPlayer().getWorld().getName().equals("world_the_end")) {
                    setRenderDistance(evt.getPlayer(),plugin.getConfig().getInt("OldChunkEndRadius"));
                }
            }
        }
    }

    // A player who rejoins starts on the server's view distance.
    @EventHandler
    public void onQuit(PlayerQuitEvent evt){
        renderDistancePerPlayer.remove(evt.getPlayer().getUniqueId());
    }

    /**
     * Example: cached 8 and distance 8 sends nothing, distance 10 sends 10 and caches it, and with
     * no entry yet the distance is always sent.
     */
    private void setRenderDistance(Player p, int distance){
        if(renderDistancePerPlayer.get(p.getUniqueId()) != null){
            // The cached Integer is unboxed here, so this compares values rather than references.
            if(renderDistancePerPlayer.get(p.getUniqueId()) != distance) {
                p.setViewDistance(distance);
                renderDistancePerPlayer.put(p.getUniqueId(), distance);
            }
        } else {
            p.setViewDistance(distance);
            renderDistancePerPlayer.put(p.getUniqueId(), distance);
        }
    }

    public RenderDistance(Main plugin) {
        this.plugin = plugin;
    }
}
