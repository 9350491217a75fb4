// Stand-in for Minecraft 26.x (not the game): item use and inventory clicks.
package net.minecraft.client.multiplayer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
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
     * SWAP exchanges a slot of the open menu with the hotbar slot given as the button; a click
     * for another menu than the open one is ignored.
     */
    public void handleContainerInput(int containerId, int slotId, int button, ContainerInput input, Player player) {
        if (containerId == player.containerMenu.containerId && input == ContainerInput.SWAP) {
            Slot slot = player.containerMenu.slots.get(slotId);
            Inventory inventory = player.getInventory();
            ItemStack moved = slot.container.getItem(slot.getContainerSlot());
            slot.container.setItem(slot.getContainerSlot(), inventory.getItem(button));
            inventory.setItem(button, moved);
        }
    }
}
