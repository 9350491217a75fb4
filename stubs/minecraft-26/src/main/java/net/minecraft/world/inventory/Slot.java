// Stand-in for Minecraft 26.x (not the game): a menu slot showing one slot of a container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public class Slot {
    public final Container container;
    private final int slot;
    public int index;

    public Slot(Container container, int slot) {
        this.container = container;
        this.slot = slot;
    }

    public int getContainerSlot() {
        return this.slot;
    }
}
