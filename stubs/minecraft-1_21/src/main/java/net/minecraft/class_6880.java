// Stand-in for Minecraft 1.21.x under its run-time names (not the game): a registered value that other values are compared with (RegistryEntry).
package net.minecraft;

public final class class_6880 {
    public boolean method_55838(class_6880 other) {
        return this == other;
    }
}
