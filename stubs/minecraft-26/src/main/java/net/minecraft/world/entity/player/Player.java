// Stand-in for Minecraft 26.x (not the game): the player: food, inventory, movement, item use and messages.
package net.minecraft.world.entity.player;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class Player {
    /**
     * Every use lasts 32 ticks in this stub; the game takes each item's own use time.
     */
    private static final int EAT_TICKS = 32;

    private final Inventory inventory = new Inventory();
    public AbstractContainerMenu containerMenu = new AbstractContainerMenu(0);
    public Component overlayMessage;
    private final FoodData foodData = new FoodData();
    private final Abilities abilities = new Abilities();
    private Vec3 deltaMovement = Vec3.ZERO;
    private InteractionHand usedHand;
    private int useItemRemaining;

    /**
     * The player's own menu numbers its slots as the inventory does.
     */
    public Player() {
        for (int slot = 0; slot < 41; slot++) {
            this.containerMenu.addSlot(new Slot(this.inventory, slot));
        }
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    public FoodData getFoodData() {
        return this.foodData;
    }

    public Abilities getAbilities() {
        return this.abilities;
    }

    public Vec3 getDeltaMovement() {
        return this.deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    /**
     * The game also lets an invulnerable player eat; this stub does not.
     */
    public boolean canEat(boolean canAlwaysEat) {
        return canAlwaysEat || this.foodData.needsFood();
    }

    public ItemStack getOffhandItem() {
        return this.inventory.getItem(40);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.OFF_HAND ? this.getOffhandItem() : this.inventory.getItem(this.inventory.getSelectedSlot());
    }

    public void startUsingItem(InteractionHand hand) {
        this.usedHand = hand;
        this.useItemRemaining = EAT_TICKS;
    }

    public boolean isUsingItem() {
        return this.usedHand != null;
    }

    public InteractionHand getUsedItemHand() {
        return this.usedHand;
    }

    public void releaseUsingItem() {
        this.usedHand = null;
    }

    /**
     * A meal ends after its use time: its food is added and one item used up.
     */
    public void tick() {
        if (this.usedHand == null || --this.useItemRemaining > 0) {
            return;
        }
        ItemStack stack = this.getItemInHand(this.usedHand);
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null) {
            this.foodData.eat(food.nutrition(), food.saturation());
        }
        // One item is always used up here; the game spares the stack of a player with infinite
        // materials.
        stack.shrink(1);
        this.usedHand = null;
    }

    public void sendOverlayMessage(Component message) {
        this.overlayMessage = message;
    }
}
