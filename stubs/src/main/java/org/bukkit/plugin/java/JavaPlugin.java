// Stands in for the Bukkit API's plugin base class, with the server's loading of a plugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Server server;
    private PluginDescriptionFile description;
    private URL defaults;
    private File file;
    private FileConfiguration config;

    // Enables the main class that plugin.yml names, from a jar or classes folder.
    public static JavaPlugin load(Server server, File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, JavaPlugin.class.getClassLoader());
        Map<String, Object> yaml = read(loader.findResource("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yaml.get("main")).getConstructor().newInstance();
        plugin.server = server;
        plugin.description = new PluginDescriptionFile(yaml);
        plugin.defaults = loader.findResource("config.yml");
        plugin.file = new File(new File(jar.getParentFile(), (String) yaml.get("name")), "config.yml");
        ((Map<String, Map<String, Object>>) yaml.get("commands")).forEach((name, command) ->
                plugin.commands.put(name, new PluginCommand(name, (String) command.get("usage"))));
        plugin.onEnable();
        return plugin;
    }

    // The keys of a YAML file, none for an empty one.
    private static Map<String, Object> read(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            Map<String, Object> values = new Yaml().load(in);
            return values == null ? new HashMap<>() : values;
        }
    }

    public void onEnable() {
    }

    public Logger getLogger() {
        // Bukkit's plugin logger prefixes each message with the plugin's name; this plain named
        // logger doesn't.
        return Logger.getLogger(file.getParentFile().getName());
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    // The data folder's config.yml over the jar's.
    public void reloadConfig() {
        try {
            Map<String, Object> values = read(defaults);
            if (file.exists()) {
                // Top-level keys replace the jar's wholesale; Bukkit keeps the jar's values as
                // per-path defaults, so nested sections merge.
                values.putAll(read(file.toURI().toURL()));
            }
            config = new FileConfiguration(values);
        } catch (IOException e) {
            // A read failure throws here, while Bukkit logs it and keeps going.
            throw new UncheckedIOException(e);
        }
    }

    public void saveDefaultConfig() {
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = defaults.openStream()) {
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
