// Stands in for the Bukkit API's chat colours.
package org.bukkit;

public enum ChatColor {
    GOLD;

    @Override
    public String toString() {
        return "\u00A76";
    }
}
