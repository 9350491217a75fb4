// Stand-in for Minecraft 1.21.x under its run-time names (not the game): the key of one item component (ComponentType).
package net.minecraft;

public final class class_9331<T> {
}
