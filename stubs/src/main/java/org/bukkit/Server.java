// Stand-in for the Bukkit API and a Bukkit server: main runs the plug-in in plugin.yml.
package org.bukkit;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public interface Server {
  PluginManager getPluginManager();

  record OnlinePlayer(String getName, boolean isOp) implements Player {
    public void sendMessage(String message) {
      System.out.println(message);
    }
  }

  static void main(String[] args) throws Exception {
    String yml = new String(Server.class.getResourceAsStream("/plugin.yml").readAllBytes());
    Properties description = new Properties();
    description.load(new StringReader(yml));
    List<Listener> listeners = new ArrayList<>();
    PluginManager pluginManager = (listener, plugin) -> listeners.add(listener);
    JavaPlugin plugin = (JavaPlugin) Class.forName(description.getProperty("main")).getConstructor().newInstance();
    plugin.init(() -> pluginManager, new File("plugins", description.getProperty("name")));
    plugin.setEnabled(true);
    List<String> operators = new ArrayList<>();
    Scanner console = new Scanner(System.in);
    for (String line; console.hasNextLine() && !(line = console.nextLine()).equals("stop");) {
      String[] words = line.split(" ", 2);
      CommandSender sender = Bukkit.getConsoleSender();
      if (words[0].equals("op")) {
        operators.add(words[1]);
        continue;
      }
      if (words.length > 1 && words[1].startsWith("/")) {
        Player player = new OnlinePlayer(words[0], operators.contains(words[0]));
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, words[1]);
        // Each public @EventHandler method gets the event whatever its parameter type or priority,
        // where Bukkit calls only matching handlers in priority order.
        for (Listener listener : listeners)
          for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class))
              method.invoke(listener, event);
        sender = player;
        line = words[1].substring(1);
      }
      String[] command = line.split(" ");
      // A false return prints "Unknown command." here; Bukkit instead sends the command's usage
      // text from plugin.yml, if it has any.
      if (!yml.contains("\n  " + command[0] + ":") || !plugin.onCommand(sender, new Command(command[0]), command[0], Arrays.copyOfRange(command, 1, command.length)))
        sender.sendMessage("Unknown command.");
    }
    plugin.setEnabled(false);
  }
}
