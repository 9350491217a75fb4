// Stand-in for Fabric Loader (not Fabric itself): the entrypoint run before the game starts.
package net.fabricmc.loader.api.entrypoint;

public interface PreLaunchEntrypoint {
    void onPreLaunch();
}
