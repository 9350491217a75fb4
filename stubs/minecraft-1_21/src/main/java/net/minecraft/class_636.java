// Stand-in for Minecraft 1.21.x under its run-time names (not the game): item use and slot clicks (ClientPlayerInteractionManager).
package net.minecraft;

public class class_636 {
    /**
     * Starts eating the consumable in that hand, when the player can eat.
     */
    public void method_2919(class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // Always needs hunger here; the game allows chorus fruit when full.
        if (stack.method_58694(class_9334.field_53964) != null && player.method_7332(false)) {
            player.method_6019(hand);
        }
    }

    /**
     * SWAP exchanges a slot of the open menu with the hotbar slot given as the button; a click
     * for another menu than the open one is ignored.
     */
    public void method_2906(int syncId, int slotId, int button, class_1713 actionType, class_1657 player) {
        if (syncId == player.field_7512.field_7763 && actionType == class_1713.SWAP) {
            class_1735 slot = player.field_7512.field_7761.get(slotId);
            class_1661 inventory = player.method_31548();
            class_1799 moved = slot.field_7871.method_5438(slot.method_34266());
            slot.field_7871.method_5447(slot.method_34266(), inventory.method_5438(button));
            inventory.method_5447(button, moved);
        }
    }
}
