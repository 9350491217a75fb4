// Stand-in for Minecraft 1.21.x under its run-time names (not the game): the item registry, filled at start as the game does (Registries).
package net.minecraft;

public final class class_7923 {
    public static final class_7922<class_1792> field_41178 = new class_7922<>();

    static {
        // Naming the items registers them, as the game's start does.
        class_1792 air = class_1802.field_8162;
    }

    private class_7923() {
    }
}
