// Stand-in for Minecraft 1.21.x under its run-time names (not the game): the player's abilities (PlayerAbilities).
package net.minecraft;

public class class_1656 {
    public boolean field_7477;
}
