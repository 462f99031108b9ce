/*
 * Handles the cvd command and records chat: any sender gets the plugin version for an argument
 * starting with ver, and console or operator senders can reload the config with an argument
 * containing reload. As a listener it keeps each online player's latest chat line keyed by name
 * and drops it when they quit.
 */
package me.seldezo.CustomViewDistance.misc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.seldezo.CustomViewDistance.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.jetbrains.annotations.NotNull;

public class Commands implements CommandExecutor, Listener {

    private final Main plugin;
    /**
     * A concurrent map is used because AsyncPlayerChatEvent can fire off the main server thread
     * while quit events arrive on it.
     */
    private final Map<String, String> messages = new ConcurrentHashMap<>();

    @EventHandler
    private void onChat(AsyncPlayerChatEvent evt){
        messages.put(evt.getPlayer().getName(), evt.getMessage());
    }

    @EventHandler
    private void onLeave(PlayerQuitEvent evt){
        messages.remove(evt.getPlayer().getName());
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        if (command.getName().equalsIgnoreCase("cvd")){
            if(args.length == 0){
                // Returning false makes Bukkit show the command's usage text to the sender.
                return false;
            }
            if(args[0].toLowerCase().startsWith("ver")){
                sender.sendMessage(ChatColor.GOLD + "This server is running CustomViewDistance v" + plugin.getDescription().getVersion());
                return true;
            }

            if(!(sender instanceof Player) || sender.isOp()){
                // Unlike the version check, this match is case-sensitive, so RELOAD falls through
                // to false.
                if(args[0].contains("reload")){
                    plugin.reloadConfig();
                    sender.sendMessage(ChatColor.GOLD + "CustomViewDistance config reloaded.");
                    return true;
                }
            }
        }
        return false;
    }

    public Commands(Main plugin){
        this.plugin = plugin;
    }
}
