// Stand-in for Minecraft 1.21.x under its run-time names (not the game): something that holds item slots (Inventory).
package net.minecraft;

public interface class_1263 {
    class_1799 method_5438(int slot);

    void method_5447(int slot, class_1799 stack);
}
