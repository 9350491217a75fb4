// Stand-in for Minecraft 26.x (not the game): the key of one item component.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
