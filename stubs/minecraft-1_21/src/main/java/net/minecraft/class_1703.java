// Stand-in for Minecraft 1.21.x under its run-time names (not the game): an open menu (ScreenHandler).
package net.minecraft;

public class class_1703 {
    public final int field_7763;

    public class_1703(int syncId) {
        this.field_7763 = syncId;
    }
}
