// Stand-in for Minecraft 26.x (not the game): the hands.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
