// Stand-in for Minecraft 26.x (not the game): a registered value that other values are compared with.
package net.minecraft.core;

public final class Holder {
    public boolean is(Holder other) {
        return this == other;
    }
}
