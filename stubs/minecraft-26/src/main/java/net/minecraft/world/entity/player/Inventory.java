// Stand-in for Minecraft 26.x (not the game): the inventory: 0-8 hotbar, 9-35 main, 36-39 armour, 40 offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private final ItemStack[] items = new ItemStack[41];
    private int selected;

    public Inventory() {
        Arrays.fill(this.items, ItemStack.EMPTY);
    }

    @Override
    public ItemStack getItem(int slot) {
        // Slot 41 or more throws here; the game gives an empty stack.
        return this.items[slot];
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        this.items[slot] = stack;
    }

    public int getSelectedSlot() {
        return this.selected;
    }

    public void setSelectedSlot(int slot) {
        this.selected = slot;
    }
}
