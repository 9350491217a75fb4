// Stand-in for Minecraft 1.21.x under its run-time names (not the game): the player: food, inventory, movement, item use and messages (PlayerEntity).
package net.minecraft;

/**
 * Finishes every meal after a fixed 32 ticks, adding its food and using one item, but applies none
 * of the food's consume effects, which the game does apply.
 */
public class class_1657 {
    private static final int EAT_TICKS = 32;

    private final class_1661 inventory = new class_1661();
    public class_1703 field_7512 = new class_1703(0);
    public class_2561 overlayMessage;
    private final class_1702 foodData = new class_1702();
    private final class_1656 abilities = new class_1656();
    private class_243 deltaMovement = class_243.field_1353;
    private class_1268 usedHand;
    private int useItemRemaining;

    /**
     * The player's own menu numbers its slots as the inventory does.
     */
    public class_1657() {
        // Menu slot n is inventory slot n here, while the game's player menu puts the hotbar at
        // 36-44 and the offhand at 45.
        for (int slot = 0; slot < 41; slot++) {
            this.field_7512.method_7621(new class_1735(this.inventory, slot));
        }
    }

    public class_1661 method_31548() {
        return this.inventory;
    }

    public class_1702 method_7344() {
        return this.foodData;
    }

    public class_1656 method_31549() {
        return this.abilities;
    }

    public class_243 method_18798() {
        return this.deltaMovement;
    }

    public void method_18799(class_243 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public boolean method_7332(boolean canAlwaysEat) {
        return canAlwaysEat || this.foodData.method_7587();
    }

    public class_1799 method_6079() {
        return this.inventory.method_5438(40);
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5810 ? this.method_6079() : this.inventory.method_5438(this.inventory.method_67532());
    }

    public void method_6019(class_1268 hand) {
        this.usedHand = hand;
        this.useItemRemaining = EAT_TICKS;
    }

    public boolean method_6115() {
        return this.usedHand != null;
    }

    public class_1268 method_6058() {
        return this.usedHand;
    }

    public void method_6075() {
        this.usedHand = null;
    }

    /**
     * A meal ends after its use time: its food is added and one item used up.
     */
    public void method_5773() {
        if (this.usedHand == null || --this.useItemRemaining > 0) {
            return;
        }
        class_1799 stack = this.method_5998(this.usedHand);
        class_4174 food = stack.method_58694(class_9334.field_50075);
        if (food != null) {
            this.foodData.method_7585(food.comp_2491(), food.comp_2492());
        }
        stack.method_7934(1);
        this.usedHand = null;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        if (overlay) {
            this.overlayMessage = message;
        }
    }
}
