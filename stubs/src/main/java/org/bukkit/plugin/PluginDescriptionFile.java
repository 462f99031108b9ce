// Stands in for the Bukkit API's plugin.yml description.
package org.bukkit.plugin;

import java.util.Map;

public record PluginDescriptionFile(Map<String, Object> values) {
    public String getVersion() {
        return String.valueOf(values.get("version"));
    }
}
