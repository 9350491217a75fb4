// Stand-in for Fabric Loader (not Fabric itself): the side a class belongs to.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
