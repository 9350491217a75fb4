// Stand-in for Minecraft 26.x (not the game): the player's abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
