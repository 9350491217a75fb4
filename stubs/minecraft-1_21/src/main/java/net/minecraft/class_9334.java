// Stand-in for Minecraft 1.21.x under its run-time names (not the game): the item components the mod reads (DataComponentTypes).
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_4174> field_50075 = new class_9331<>();
    public static final class_9331<class_10124> field_53964 = new class_9331<>();

    private class_9334() {
    }
}
