/*
 * Drives the plug-in through the stub Server.main: run feeds console lines on standard input and
 * returns what was printed. Files under plugins/ outlast each run, so tests that check one delete
 * it first.
 */
package vb.$opcommandlogger;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.bukkit.Server;
import org.junit.Test;

public class PluginMainTest {
  static {
    // A false value makes bStats skip its check that its classes were relocated.
    System.setProperty("bstats.relocatecheck", "false");
  }

  private static String run(String lines) throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setIn(new ByteArrayInputStream(lines.getBytes("UTF-8")));
    System.setOut(new PrintStream(printed, true, "UTF-8"));
    Server.main(null);
    System.setOut(out);
    return printed.toString("UTF-8");
  }

  @Test
  public void logsOperatorCommandsAcrossRestarts() throws Exception {
    Path log = Path.of("plugins/OPCommandLogger/commandlogger.yml");
    Files.deleteIfExists(log);
    // Op lists start empty in each run, so Alex is logged only in the second run, which must add
    // to the file rather than replace it.
    run("op Steve\nSteve /gamemode creative\nAlex /gamemode creative");
    run("op Alex\nAlex /time set day");
    assertEquals(List.of("Steve-/gamemode creative", "Alex-/time set day"), Files.readAllLines(log));
  }

  @Test
  public void answersInfoToConsoleAndPlayerBetweenBanners() throws Exception {
    String printed = run("opcommandlogger\nSteve /opcommandlogger");
    // (?s) lets .* span lines; the info text must appear twice, once per sender, between the
    // enable and disable messages.
    assertTrue(printed.matches("(?s).*\u00a7aenabled.*(This is \u00a7bOPCommandLogger\u00a7f!.*){2}\u00a7adisabled.*"));
  }

  @Test
  public void startsMetrics() throws Exception {
    Path config = Path.of("plugins/bStats/config.yml");
    Files.deleteIfExists(config);
    run("");
    assertTrue(Files.readString(config).contains("serverUuid="));
  }

  @Test
  public void createListCopiesAllButAList() {
    List<?> list = List.of();
    // A list comes back as the same object; arrays (primitive ones too), sets, iterators and lone
    // values become new lists.
    assertSame(list, PluginMain.createList(list));
    assertEquals(List.of(1, 2), PluginMain.createList(new int[] {1, 2}));
    assertEquals(List.of(1), PluginMain.createList(Set.of(1)));
    assertEquals(List.of(1), PluginMain.createList(List.of(1).iterator()));
    assertEquals(List.of(1), PluginMain.createList(1));
  }
}
