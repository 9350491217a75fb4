// Stand-in for Fabric Loader (not Fabric itself): the common entrypoint type.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
