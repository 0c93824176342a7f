// Stand-in for the Bukkit API and a Bukkit server: main runs the plug-in in plugin.yml.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {
  PluginManager getPluginManager();
}
