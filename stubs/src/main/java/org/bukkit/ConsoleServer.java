// Stands in for the Bukkit server: it loads one plugin, drives its listeners and reads console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ConsoleServer implements Server, PluginManager, CommandSender {
    public final List<Listener> listeners = new ArrayList<>();
    public final JavaPlugin plugin;
    private final Map<String, ConsolePlayer> players = new HashMap<>();

    public ConsoleServer(File file) throws Exception {
        plugin = JavaPlugin.load(this, file);
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            try {
                server.console(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void console(String line) throws Exception {
        String[] words = line.split(" ", 3);
        ConsolePlayer player = players.get(words.length > 1 ? words[1] : "");
        switch (words[0]) {
            case "join" -> players.put(words[1], new ConsolePlayer(words[1], words.length > 2 && words[2].equals("op")));
            case "move" -> {
                player.world = words[2];
                // Fires one move event per console move and carries no locations; Bukkit's move
                // events carry from and to locations.
                callEvent(new PlayerMoveEvent(player));
            }
            case "chat" -> callEvent(new AsyncPlayerChatEvent(player, words[2]));
            case "quit" -> {
                callEvent(new PlayerQuitEvent(player));
                players.remove(words[1]);
            }
            case "as" -> dispatch(player, words[2]);
            default -> dispatch(this, line);
        }
    }

    private void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        // An unknown command name gives null here and throws, unlike Bukkit, which tells the
        // sender the command is unknown.
        plugin.getCommand(words[0]).execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // Runs each handler, private ones too, that takes this event.
    private void callEvent(Object event) throws Exception {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getDeclaredMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.setAccessible(true);
                    method.invoke(listener, event);
                }
            }
        }
    }

    public PluginManager getPluginManager() {
        return this;
    }

    /**
     * The plugin argument is ignored; Bukkit ties each listener to its plugin.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    public void sendMessage(String message) {
        System.out.println(message);
    }

    public boolean isOp() {
        return true;
    }
}
