// Stand-in for the Bukkit API: flat key=value lines, defaults always copied in.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

public class YamlConfiguration extends Properties {
  private final YamlConfigurationOptions options = new YamlConfigurationOptions();

  public static YamlConfiguration loadConfiguration(File file) {
    YamlConfiguration configuration = new YamlConfiguration();
    try (FileReader reader = new FileReader(file)) {
      configuration.load(reader);
    } catch (IOException e) {
      // No file yet: it starts empty.
    }
    return configuration;
  }

  public boolean isSet(String path) {
    return containsKey(path);
  }

  public void addDefault(String path, Object value) {
    putIfAbsent(path, String.valueOf(value));
  }

  public YamlConfigurationOptions options() {
    return options;
  }

  public void save(File file) throws IOException {
    file.getParentFile().mkdirs();
    try (FileWriter writer = new FileWriter(file)) {
      store(writer, options.header);
    }
  }

  public boolean getBoolean(String path, boolean def) {
    // Stored text other than "true", in any case, gives false here; Bukkit returns def when the
    // stored value is not a boolean.
    return Boolean.parseBoolean(getProperty(path, String.valueOf(def)));
  }

  public String getString(String path) {
    return getProperty(path);
  }
}
