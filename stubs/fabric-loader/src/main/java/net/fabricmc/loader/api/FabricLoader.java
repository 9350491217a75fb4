// Stand-in for Fabric Loader (not Fabric itself): the game version and folders of one launch.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

public final class FabricLoader {
    private static FabricLoader instance;

    private final String gameVersion;
    private final Path gameDir;

    private FabricLoader(String gameVersion, Path gameDir) {
        this.gameVersion = gameVersion;
        this.gameDir = gameDir;
    }

    /**
     * Sets the launched game; as in Fabric, the config folder exists from the start.
     */
    public static void setUp(String gameVersion, Path gameDir) {
        try {
            Files.createDirectories(gameDir.resolve("config"));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        instance = new FabricLoader(gameVersion, gameDir);
    }

    public static FabricLoader getInstance() {
        return instance;
    }

    public Optional<ModContainer> getModContainer(String id) {
        if (!"minecraft".equals(id)) {
            return Optional.empty();
        }
        return Optional.of(() -> () -> () -> this.gameVersion);
    }

    public Path getGameDir() {
        return this.gameDir;
    }

    public Path getConfigDir() {
        return this.gameDir.resolve("config");
    }
}
