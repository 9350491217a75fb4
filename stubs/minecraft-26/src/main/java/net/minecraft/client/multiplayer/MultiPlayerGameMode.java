// Stand-in for Minecraft 26.x (not the game): item use and inventory clicks.
package net.minecraft.client.multiplayer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;

public class MultiPlayerGameMode {
    /**
     * Starts eating the consumable in that hand, when the player can eat.
     */
    public void useItem(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.get(DataComponents.CONSUMABLE) != null && player.canEat(false)) {
            player.startUsingItem(hand);
        }
    }

    /**
     * SWAP exchanges a slot of the player's menu (9 to 35 are the main inventory, numbered as in
     * the inventory) with the hotbar slot given as the button.
     */
    public void handleContainerInput(int containerId, int slotId, int button, ContainerInput input, Player player) {
        if (input == ContainerInput.SWAP) {
            Inventory inventory = player.getInventory();
            ItemStack moved = inventory.getItem(slotId);
            inventory.setItem(slotId, inventory.getItem(button));
            inventory.setItem(button, moved);
        }
    }
}
