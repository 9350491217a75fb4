// Stand-in for Minecraft 1.21.x under its run-time names (not the game): the loaded world (ClientWorld).
package net.minecraft;

public class class_638 {
}
