/*
 * Drives the plugin through the stub console server and checks what it prints. Each enable builds
 * a fresh server from target/classes, which loads the plugin and enables it. run then feeds
 * console lines while capturing standard output, where the stub player prints each view distance
 * set and each message sent. Tests change settings by writing the data folder's config.yml, which
 * is deleted before each test.
 */
package me.seldezo.CustomViewDistance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import me.seldezo.CustomViewDistance.misc.Commands;

import org.bukkit.ConsoleServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PluginTest {

    private static final String VERSION = "\u00A76This server is running CustomViewDistance v1.0\n";
    private static final String RELOADED = "\u00A76CustomViewDistance config reloaded.\n";

    /**
     * The stub loader puts the data folder beside target/classes, named from plugin.yml.
     */
    private final File config = new File("target/CustomViewDistance/config.yml");
    private ConsoleServer server;

    @BeforeEach
    void deleteConfig() {
        config.delete();
    }

    private Main enable() throws Exception {
        server = new ConsoleServer(new File("target/classes"));
        return (Main) server.plugin;
    }

    // Runs console lines and gives what they print.
    private String run(String... lines) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        for (String line : lines) {
            server.console(line);
        }
        System.setOut(out);
        return printed.toString();
    }

    @Test
    void enables() throws Exception {
        enable();
        assertTrue(config.exists());
        assertEquals("Steve view distance 10\n", run("join Steve", "move Steve world"));

        // With RenderDistance disabled a move sets no distance, so only the version line prints.
        Files.writeString(config.toPath(), "DisabledClasses: [RenderDistance]");
        enable();
        assertEquals(VERSION, run("join Steve", "move Steve world", "cvd version"));
    }

    @Test
    void answersCvd() throws Exception {
        enable();
        // Bare cvd and cvd foo each print the usage once, while version and VER each print the
        // version line.
        assertEquals("/cvd version|reload\n".repeat(2) + VERSION + VERSION, run("cvd", "cvd foo", "cvd version", "cvd VER"));

        run("join Steve op", "join Bob", "move Steve world");
        Files.writeString(config.toPath(), "OldChunkRadius: 4");
        // Bob joined without op, so his reload gets only the usage, and the radius of 4 arrives
        // only with the console's reload.
        assertEquals("Bob: /cvd version|reload\n", run("as Bob cvd reload", "move Steve world"));
        assertEquals(RELOADED + "Steve view distance 4\n", run("cvd reload", "move Steve world"));

        Files.writeString(config.toPath(), "OldChunkRadius: 3");
        // Steve joined as op, so his reload applies and the reply carries his name.
        assertEquals("Steve: " + RELOADED + "Steve view distance 3\n", run("as Steve cvd reload", "move Steve world"));
    }

    @Test
    void setsRadiusOnMove() throws Exception {
        Main main = enable();
        // The move to other prints nothing; world gives 10 both before the quit and after the
        // rejoin, then the nether gives 8 and the end 7.
        assertEquals("Steve view distance 10\n".repeat(2) + "Steve view distance 8\nSteve view distance 7\n",
                run("join Steve", "move Steve other", "move Steve world", "quit Steve", "join Steve", "move Steve world",
                        "move Steve world_nether", "move Steve world_the_end"));

        // With Steve in playersInNewChunks the same three worlds give 6, 5 and 4.
        main.playersInNewChunks.add("Steve");
        assertEquals("Steve view distance 6\nSteve view distance 5\nSteve view distance 4\n",
                run("move Steve world", "move Steve world_nether", "move Steve world_the_end"));

        Files.writeString(config.toPath(), "LimitRenderDistance: false");
        main.reloadConfig();
        assertEquals("", run("move Steve world"));
    }

    @Test
    void keepsLatestChatLine() throws Exception {
        enable();
        // Field.get throws unless listeners.get(2), the third listener registered, is the Commands
        // instance.
        Field field = Commands.class.getDeclaredField("messages");
        field.setAccessible(true);
        Map<?, ?> messages = (Map<?, ?>) field.get(server.listeners.get(2));

        run("join Steve", "chat Steve hello", "chat Steve hello there");
        assertEquals(Map.of("Steve", "hello there"), messages);
        run("quit Steve");
        assertTrue(messages.isEmpty());
    }
}
