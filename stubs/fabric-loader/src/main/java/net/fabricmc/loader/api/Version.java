// Stand-in for Fabric Loader (not Fabric itself): a mod's version.
package net.fabricmc.loader.api;

public interface Version {
    String getFriendlyString();
}
