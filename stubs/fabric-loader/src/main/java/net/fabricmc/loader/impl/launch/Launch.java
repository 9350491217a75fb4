// Stand-in for Fabric Loader (not Fabric itself): does Fabric's start for one mod.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;

import org.spongepowered.asm.launch.MixinBootstrap;

public final class Launch {
    private Launch() {
    }

    /**
     * Loads the mod (a jar or a classes folder) in a fresh class loader for the given game version
     * and game folder, runs its preLaunch, main and client entrypoints from fabric.mod.json, and
     * hands the loader back.
     */
    public static ClassLoader launch(Path mod, String gameVersion, Path gameDir) throws IOException {
        FabricLoader.setUp(gameVersion, gameDir);
        ClassLoader loader = FabricLauncherBase.start(mod);
        MixinBootstrap.init();

        JsonObject entrypoints;
        try (InputStream input = loader.getResourceAsStream("fabric.mod.json")) {
            if (input == null) {
                throw new IOException("No fabric.mod.json in " + mod);
            }
            JsonObject metadata = JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
            entrypoints = metadata.getAsJsonObject("entrypoints");
        }

        for (Object entrypoint : create(loader, entrypoints, "preLaunch")) {
            ((PreLaunchEntrypoint) entrypoint).onPreLaunch();
        }
        for (Object entrypoint : create(loader, entrypoints, "main")) {
            ((ModInitializer) entrypoint).onInitialize();
        }
        for (Object entrypoint : create(loader, entrypoints, "client")) {
            ((ClientModInitializer) entrypoint).onInitializeClient();
        }
        return loader;
    }

    private static Object[] create(ClassLoader loader, JsonObject entrypoints, String key) {
        if (entrypoints == null || !entrypoints.has(key)) {
            return new Object[0];
        }
        var names = entrypoints.getAsJsonArray(key);
        Object[] instances = new Object[names.size()];
        for (int i = 0; i < instances.length; i++) {
            JsonElement name = names.get(i);
            String className = name.isJsonObject() ? name.getAsJsonObject().get("value").getAsString() : name.getAsString();
            try {
                instances[i] = loader.loadClass(className).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException("Cannot create entrypoint " + className, exception);
            }
        }
        return instances;
    }
}
