// Stand-in for Minecraft 26.x (not the game): what a food gives.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation) {
}
