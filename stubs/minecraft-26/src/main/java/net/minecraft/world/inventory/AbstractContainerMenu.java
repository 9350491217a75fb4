// Stand-in for Minecraft 26.x (not the game): an open menu and its slots, numbered in the order they are added.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;

public class AbstractContainerMenu {
    public final int containerId;
    public final NonNullList<Slot> slots = NonNullList.create();

    public AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    public void addSlot(Slot slot) {
        slot.index = this.slots.size();
        this.slots.add(slot);
    }
}
