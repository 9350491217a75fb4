// Stand-in for Minecraft 26.x (not the game): an effect of consuming.
package net.minecraft.world.item.consume_effects;

public interface ConsumeEffect {
}
