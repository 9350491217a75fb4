// Stand-in for Fabric Loader (not Fabric itself): a loaded mod, the game among them.
package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.ModMetadata;

public interface ModContainer {
    ModMetadata getMetadata();
}
