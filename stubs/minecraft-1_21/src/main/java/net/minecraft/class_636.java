// Stand-in for Minecraft 1.21.x under its run-time names (not the game): item use and slot clicks (ClientPlayerInteractionManager).
package net.minecraft;

public class class_636 {
    /**
     * Starts eating the consumable in that hand, when the player can eat.
     */
    public void method_2919(class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (stack.method_58694(class_9334.field_53964) != null && player.method_7332(false)) {
            player.method_6019(hand);
        }
    }

    /**
     * SWAP exchanges a slot of the player's menu (9 to 35 are the main inventory, numbered as in
     * the inventory) with the hotbar slot given as the button.
     */
    public void method_2906(int syncId, int slotId, int button, class_1713 actionType, class_1657 player) {
        if (actionType == class_1713.SWAP) {
            class_1661 inventory = player.method_31548();
            class_1799 moved = inventory.method_5438(slotId);
            inventory.method_5447(slotId, inventory.method_5438(button));
            inventory.method_5447(button, moved);
        }
    }
}
