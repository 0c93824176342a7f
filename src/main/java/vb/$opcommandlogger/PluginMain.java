/*
 * Records commands typed by server operators. On enable, the plugin stores itself in a static
 * field, creates its data folder, registers itself as an event listener, and copies the bundled
 * commandlogger.yml into that folder if the file is not already there. After that, the preprocess
 * handler appends one line to that file for each operator command. createResourceFile and the
 * handler both reach the data folder through getInstance, so they depend on onEnable having set
 * the instance first.
 */
package vb.$opcommandlogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginMain extends JavaPlugin  implements Listener{
  /**
   * This field is null until onEnable runs, so getInstance and everything that calls it must not
   * be used before then.
   */
  private static PluginMain instance;
  
  public void onEnable() {
    // The instance must be assigned before the createResourceFile call below, because that method
    // resolves its path through getInstance.
    instance = this;
    getDataFolder().mkdir();
    getServer().getPluginManager().registerEvents(this, this);
    createResourceFile("commandlogger.yml");
    try {
      Bukkit.getConsoleSender().sendMessage("----------------------------------------------------------");
      Bukkit.getConsoleSender().sendMessage("\u00a7bOPCommandLogger \u00a7fis now \u00a7aenabled, \u00a7fif you have any issues, join our discord which can be found");
      Bukkit.getConsoleSender().sendMessage("\u00a7chttps://chat.example/invite");
      Bukkit.getConsoleSender().sendMessage("----------------------------------------------------------");
      // bStats plugin id (placeholder)
      new Metrics(getInstance(), 0);
    } catch (Exception e) {
      // If a console message or the metrics start-up throws, the stack trace is printed and
      // enabling still finishes.
      e.printStackTrace();
    }
  }
  
  public void onDisable() {
    try {
      Bukkit.getConsoleSender().sendMessage("----------------------------------------------------------");
      Bukkit.getConsoleSender().sendMessage("\u00a7bOPCommandLogger \u00a7fis now \u00a7adisabled, \u00a7fif you have any issues, join our discord which can be found:");
      Bukkit.getConsoleSender().sendMessage("\u00a7chttps://chat.example/invite");
      Bukkit.getConsoleSender().sendMessage("----------------------------------------------------------");
    } catch (Exception e) {
      e.printStackTrace();
    } 
  }
  
  public boolean onCommand(CommandSender commandSender, Command command, String label, String[] commandArgs) {
    // Only the opcommandlogger command prints anything. Every command returns true, so Bukkit
    // never shows a usage message.
    if (command.getName().equalsIgnoreCase("opcommandlogger"))
      try {
        commandSender.sendMessage("-----------------------------------");
        // translateAlternateColorCodes turns &b, &f and similar into section-sign colour codes
        // before the text is sent.
        commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', "This is &bOPCommandLogger&f! It is an easy way to log all commands ran by an operator on your server. This will help you catch admin abuse, and more!"));
        commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', "Made by: &eExampleAuthor#0000"));
        commandSender.sendMessage("-");
        commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&eDownload Link:"));
        commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&ahttps://plugins.example/resources/opcommandlogger/"));
        commandSender.sendMessage("-----------------------------------");
      } catch (Exception e) {
        e.printStackTrace();
      }  
    return true;
  }
  
  // No procedures are defined.
  public static void procedure(String s, List args) throws Exception {
  }
  
  // No functions are defined.
  public static Object function(String s, List args) throws Exception {
    return null;
  }
  
  /**
   * A List is returned as the same instance, not a copy. An array is read element by element
   * through reflection, so primitive arrays become boxed values; for example, int[]{1, 2} gives
   * [1, 2]. An Iterator is drained of its remaining elements, and any other object is wrapped in a
   * one-element list. A null argument throws NullPointerException at getClass.
   */
  public static List<Object> createList(Object object) {
    if (object instanceof List)
      return (List<Object>)object; 
    List<Object> list = new ArrayList<>();
    if (object.getClass().isArray()) {
      int length = Array.getLength(object);
      for (int i = 0; i < length; i++)
        list.add(Array.get(object, i)); 
      return list;
    } 
    // Because List was checked first, this branch copies other collections such as sets, in their
    // iteration order.
    if (object instanceof Collection) {
      list.addAll((Collection<?>) object);
    } else if (object instanceof Iterator) {
      ((Iterator<?>) object).forEachRemaining(list::add);
    } else {
      list.add(object);
    } 
    return list;
  }
  
  // Copies a bundled resource into the data folder unless it already exists.
  public static void createResourceFile(String name) {
    Path resource = getInstance().getDataFolder().toPath().resolve(name);
    // An existing file is left untouched, so earlier log entries survive a restart.
    if (Files.notExists(resource))
      try (InputStream in = PluginMain.class.getResourceAsStream("/" + name)) {
        // createDirectories also handles names that contain subfolders.
        Files.createDirectories(resource.getParent());
        Files.copy(in, resource);
      } catch (IOException e) {
        e.printStackTrace();
      }  
  }
  
  public static PluginMain getInstance() {
    return instance;
  }
  
  // Appends every command run by an operator to commandlogger.yml.
  @EventHandler(priority = EventPriority.HIGH)
  public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e) throws Exception {
          // Operator status is checked when the event fires, so a player's commands are logged
          // only while they are an operator.
          if (e.getPlayer().isOp()) {
            // Each entry is written as name-message, where the message keeps its leading slash,
            // for example Steve-/gamemode creative, and Files.write adds a line separator after
            // it. APPEND without CREATE needs the file to already exist; if it is missing, the
            // write throws NoSuchFileException out of the handler.
            Files.write(new File(getInstance().getDataFolder(), "commandlogger.yml").toPath(), Collections.singleton(e.getPlayer().getName() + "-" + e.getMessage()), StandardCharsets.UTF_8, StandardOpenOption.APPEND);
          } 
      
  }
}
