// Stand-in for Minecraft 1.21.x under its run-time names (not the game): what happens when an item is consumed (ConsumableComponent).
package net.minecraft;

import java.util.List;

public record class_10124(List<class_10134> comp_3089) {
}
