/*
 * Starts the plugin: on enable it registers itself and the RenderDistance and Commands listeners
 * with Bukkit, skipping any listener whose simple class name appears in the DisabledClasses config
 * list, then binds the cvd command to a Commands executor and writes the default config file. The
 * public fields are shared state that listeners reach through their reference to this plugin, and
 * RenderDistance reads playersInNewChunks to choose between the New and Old radius keys.
 */
package me.seldezo.CustomViewDistance;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import me.seldezo.CustomViewDistance.misc.Commands;
import me.seldezo.CustomViewDistance.misc.RenderDistance;

import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    public static final Integer[] oldTotal = {0};
    public static final Integer[] newTotal = {0};

    public final Map<UUID, Integer> newChunks = new HashMap<>();
    public final Map<UUID, Integer> oldChunks = new HashMap<>();
    /**
     * Holds player names, not UUIDs, and RenderDistance checks membership by name on each move to
     * decide whether the NewChunk radii apply.
     */
    public final Set<String> playersInNewChunks = new HashSet<>();
    public final Set<String> connectionMsgs = new HashSet<>();
    public double tps = 20;

    public PluginManager pluginManager;

    public void onEnable() {
        Logger log = getLogger();
        pluginManager = getServer().getPluginManager();
        log.info("Registering events");
        // Commands is built twice, here and for the executor below, so the listener instance and
        // the executor instance keep separate messages maps.
        register(new RenderDistance(this), new Commands(this));
        log.info("Registering events finished");
        log.info("Registering commands");

        getCommand("cvd").setExecutor(new Commands(this));

        log.info("[ENABLED] CustomViewDistance - Made by Larkspur");
        log.info("[ENABLED] CustomViewDistance - Made by Larkspur");
        log.info("[ENABLED] CustomViewDistance - Made by Larkspur");
        log.info("[ENABLED] CustomViewDistance - Made by Larkspur");
        log.info("[ENABLED] CustomViewDistance - Made by Larkspur");
        log.info("[ENABLED] CustomViewDistance - Made by Larkspur");
        log.info("[ENABLED] CustomViewDistance - Made by Larkspur");
        log.info("[ENABLED] CustomViewDistance - Made by Larkspur");
        log.info("[ENABLED] CustomViewDistance - Made by Larkspur");
        log.info("[ENABLED] CustomViewDistance - Made by Larkspur");
        log.info("[ENABLED] CustomViewDistance - Made by Larkspur");
        log.info("[ENABLED] CustomViewDistance - Made by Larkspur");
        saveDefaultConfig();
    }

    private void register(Listener... list) {
        // The plugin itself is registered first and is not subject to the DisabledClasses check.
        pluginManager.registerEvents(this, this);
        for (Listener listener : list) {
            // Listeners named in the DisabledClasses config list are not registered
            if (getConfig().getStringList("DisabledClasses").contains(listener.getClass().getSimpleName())) {
                getLogger().warning("Skipped loading class " + listener.getClass().getSimpleName() + " because disabled in config.");
                continue;
            }
            pluginManager.registerEvents(listener, this);
            getLogger().info("Loaded class " + listener.getClass().getSimpleName());
        }
    }
}
