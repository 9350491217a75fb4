// Stand-in for Minecraft 26.x (not the game): the loaded world.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
