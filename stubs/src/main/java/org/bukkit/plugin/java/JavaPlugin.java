// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
  private Server server;
  private File dataFolder;
  private boolean enabled;

  public final void init(Server server, File dataFolder) {
    this.server = server;
    this.dataFolder = dataFolder;
  }

  public final void setEnabled(boolean enabled) {
    // Unlike Bukkit, which acts only when the state changes, this calls onEnable or onDisable on
    // every call.
    this.enabled = enabled;
    if (enabled)
      onEnable();
    else
      onDisable();
  }

  public Server getServer() {
    return server;
  }

  public File getDataFolder() {
    return dataFolder;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void onEnable() {
  }

  public void onDisable() {
  }

  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    return false;
  }
}
