// Stand-in for Minecraft 1.21.x under its run-time names (not the game): an open menu and its slots, numbered in the order they are added (ScreenHandler).
package net.minecraft;

public class class_1703 {
    public final int field_7763;
    public final class_2371<class_1735> field_7761 = class_2371.method_10211();

    public class_1703(int syncId) {
        this.field_7763 = syncId;
    }

    public void method_7621(class_1735 slot) {
        slot.field_7874 = this.field_7761.size();
        this.field_7761.add(slot);
    }
}
