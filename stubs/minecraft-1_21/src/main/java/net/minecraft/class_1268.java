// Stand-in for Minecraft 1.21.x under its run-time names (not the game): the hands (Hand).
package net.minecraft;

public enum class_1268 {
    field_5808,
    field_5810
}
