// Stand-in for Fabric Loader (not Fabric itself): the client entrypoint type.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
