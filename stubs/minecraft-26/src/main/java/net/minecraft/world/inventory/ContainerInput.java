// Stand-in for Minecraft 26.x (not the game): the kinds of slot input.
package net.minecraft.world.inventory;

public enum ContainerInput {
    SWAP
}
