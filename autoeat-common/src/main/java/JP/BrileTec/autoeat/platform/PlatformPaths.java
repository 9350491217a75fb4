/*
 * Hands the shared code the Fabric loader's config directory through one static accessor on a
 * class that cannot be instantiated.
 */
package JP.BrileTec.autoeat.platform;

import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class PlatformPaths {
    private PlatformPaths() {
    }

    public static Path configDir() {
        return FabricLoader.getInstance().getConfigDir();
    }
}
