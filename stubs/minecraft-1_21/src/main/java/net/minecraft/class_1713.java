// Stand-in for Minecraft 1.21.x under its run-time names (not the game): the kinds of slot click (SlotActionType).
package net.minecraft;

/**
 * Only SWAP here; the game's enum has more kinds, such as PICKUP.
 */
public enum class_1713 {
    SWAP
}
