// Stand-in for Minecraft 1.21.x under its run-time names (not the game): what a food gives (FoodComponent).
package net.minecraft;

/**
 * Lacks the game's canAlwaysEat field.
 */
public record class_4174(int comp_2491, float comp_2492) {
}
