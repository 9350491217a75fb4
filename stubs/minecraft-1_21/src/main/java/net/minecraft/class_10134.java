// Stand-in for Minecraft 1.21.x under its run-time names (not the game): an effect of consuming (ConsumeEffect).
package net.minecraft;

public interface class_10134 {
}
