// Stand-in for Minecraft 1.21.x under its run-time names (not the game): the inventory: 0-8 hotbar, 9-35 main, 36-39 armour, 40 offhand (PlayerInventory).
package net.minecraft;

import java.util.Arrays;

public class class_1661 implements class_1263 {
    private final class_1799[] items = new class_1799[41];
    private int selected;

    public class_1661() {
        Arrays.fill(this.items, class_1799.field_8037);
    }

    @Override
    public class_1799 method_5438(int slot) {
        return this.items[slot];
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        this.items[slot] = stack;
    }

    public int method_67532() {
        return this.selected;
    }

    public void method_61496(int slot) {
        this.selected = slot;
    }
}
