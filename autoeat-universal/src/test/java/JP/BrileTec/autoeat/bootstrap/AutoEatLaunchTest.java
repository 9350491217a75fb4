package JP.BrileTec.autoeat.bootstrap;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import net.fabricmc.loader.impl.launch.Launch;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Starts the built mod through the Fabric stand-in, as the game does; the mod itself is not on the
 * test class path.
 */
class AutoEatLaunchTest {
    /**
     * This is the built mod folder, with the bundled runtime jars under RUNTIME plus a version
     * tag.
     */
    private static final Path CLASSES = Path.of("target/classes");
    private static final String RUNTIME = "META-INF/autoeat/runtime/";

    @TempDir
    Path temp;

    private static Path copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk gives a folder before its contents, so each directory exists before files
            // are copied into it. The target must not exist yet, since the first path walked is
            // from itself.
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, to.resolve(from.relativize(file).toString()));
            }
        }
        return to;
    }

    /**
     * The mod jar, as the game gets it, made from a mod folder.
     */
    private static Path jar(Path folder, Path jar) throws IOException {
        // Only regular files are written, because directories are implied by the entry names.
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar)); Stream<Path> files = Files.walk(folder)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Jar entry names need forward slashes, so Windows separators are replaced.
                out.putNextEntry(new JarEntry(folder.relativize(file).toString().replace('\\', '/')));
                Files.copy(file, out);
            }
        }
        return jar;
    }

    @ParameterizedTest
    @CsvSource({"1.21.4, 1_21", "26.1, 26_1", "26.2, 26_2"})
    void startsTheRuntimeOfTheRunningGame(String version, String runtime) throws Exception {
        Path gameDir = temp.resolve("game");
        Files.createDirectories(gameDir.resolve("config"));
        // A non-default minHunger in this game's file shows the runtime loaded its settings from
        // this game dir.
        Files.writeString(gameDir.resolve("config/automaticallyeat.json"), "{\"minHunger\": 9.0}");

        ClassLoader mod = Launch.launch(jar(CLASSES, temp.resolve("autoeat.jar")), version, gameDir);

        // The runtime jar is extracted per game version under .fabric in the game dir, byte for
        // byte the bundled one.
        Path copied = gameDir.resolve(".fabric/autoeat-universal/mc-" + runtime + "/autoeat-runtime.jar");
        assertArrayEquals(Files.readAllBytes(CLASSES.resolve(RUNTIME + runtime + "/autoeat-runtime.jar")), Files.readAllBytes(copied));
        Class<?> common = mod.loadClass("JP.BrileTec.autoeat.Automaticallyeat");
        // The mod's classes must come from the extracted jar, not from the mod jar.
        assertEquals(copied.toUri().toURL(), common.getProtectionDomain().getCodeSource().getLocation());
        assertEquals(9.0, mod.loadClass("JP.BrileTec.autoeat.config.AutomaticallyEatConfig").getField("minHunger").getDouble(null));
        // Both of the runtime's mixin configs must be registered.
        assertTrue(Mixins.getConfigs().stream().map(config -> config.getConfig().getName()).toList()
                .containsAll(List.of("automaticallyeat.mixins.json", "automaticallyeat.client.mixins.json")));
    }

    @Test
    void refusesAnUnsupportedGame() {
        // Launch also accepts the class folder itself in place of a jar.
        IllegalStateException error = assertThrows(IllegalStateException.class, () -> Launch.launch(CLASSES, "1.20.6", temp));
        assertEquals("autoeat supports Minecraft 1.21.x, 26.1.x, and 26.2.x, but found 1.20.6.", error.getMessage());
    }

    @Test
    void takesTheFirstOtherBundledJarWithoutTheFixedName() throws Exception {
        Path folder = copy(CLASSES, temp.resolve("mod"));
        Path runtimes = folder.resolve(RUNTIME + "26_1");
        // Without autoeat-runtime.jar, the first other jar is taken, which is a.jar, not b.jar.
        Files.move(runtimes.resolve("autoeat-runtime.jar"), runtimes.resolve("a.jar"));
        Files.copy(folder.resolve(RUNTIME + "1_21/autoeat-runtime.jar"), runtimes.resolve("b.jar"));
        Path gameDir = temp.resolve("game");

        Launch.launch(jar(folder, temp.resolve("autoeat.jar")), "26.1", gameDir);

        assertArrayEquals(Files.readAllBytes(runtimes.resolve("a.jar")),
                Files.readAllBytes(gameDir.resolve(".fabric/autoeat-universal/mc-26_1/autoeat-runtime.jar")));
    }

    @Test
    void failsWhenNoJarIsBundledForTheGame() throws IOException {
        Path folder = copy(CLASSES, temp.resolve("mod"));
        Files.delete(folder.resolve(RUNTIME + "26_2/autoeat-runtime.jar"));

        IllegalStateException error = assertThrows(IllegalStateException.class,
                () -> Launch.launch(folder, "26.2", temp.resolve("game")));
        assertEquals("Failed to prepare Auto Eat runtime for 26.2.", error.getMessage());
        // The cause names both the fixed name and the any-jar fallback.
        assertEquals("Missing bundled runtime jar under " + RUNTIME + "26_2 (expected " + RUNTIME
                + "26_2/autoeat-runtime.jar or any *.jar).", error.getCause().getMessage());
    }

    @Test
    void theTickHookReachesTheRuntimeClient() throws Exception {
        Path gameDir = temp.resolve("game");
        ClassLoader mod = Launch.launch(CLASSES, "26.1", gameDir);
        Minecraft client = new Minecraft(gameDir.toFile());
        client.player = new Player();
        // Food 5 with bread in slot 0 means one tick should start eating.
        client.player.getFoodData().setFoodLevel(5);
        client.player.getInventory().setItem(0, new ItemStack(Items.BREAD, 1));
        client.level = new ClientLevel();
        client.gameMode = new MultiPlayerGameMode();

        // The call goes through reflection because the mod's classes are only reachable through
        // the launched class loader.
        mod.loadClass("JP.BrileTec.autoeat.bootstrap.AutoEatClientEntrypoint").getMethod("tick", Object.class).invoke(null, client);

        assertTrue(client.player.isUsingItem());
    }
}
