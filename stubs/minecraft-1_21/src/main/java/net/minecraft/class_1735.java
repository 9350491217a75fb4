// Stand-in for Minecraft 1.21.x under its run-time names (not the game): a menu slot showing one slot of a container (Slot).
package net.minecraft;

public class class_1735 {
    public final class_1263 field_7871;
    private final int field_7875;
    public int field_7874;

    public class_1735(class_1263 inventory, int index) {
        this.field_7871 = inventory;
        this.field_7875 = index;
    }

    public int method_34266() {
        return this.field_7875;
    }
}
