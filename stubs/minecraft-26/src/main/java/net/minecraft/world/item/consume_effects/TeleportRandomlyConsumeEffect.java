// Stand-in for Minecraft 26.x (not the game): consuming teleports.
package net.minecraft.world.item.consume_effects;

public record TeleportRandomlyConsumeEffect() implements ConsumeEffect {
}
