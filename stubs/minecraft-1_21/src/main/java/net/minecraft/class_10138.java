// Stand-in for Minecraft 1.21.x under its run-time names (not the game): consuming teleports (TeleportRandomlyConsumeEffect).
package net.minecraft;

public record class_10138() implements class_10134 {
}
