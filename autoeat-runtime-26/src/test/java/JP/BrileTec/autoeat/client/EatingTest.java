/*
 * Checks the eating logic of the runtime-26 build through TestGame's helpers: which food is
 * chosen, from where, and how a meal runs and ends. give() fills inventory indices, where 0..8 are
 * the hotbar, 9..35 the rest and 40 the offhand. tick() or eatsAfterOneTick() drives the mod;
 * eatsAfterOneTick returns the started food's item name, or null when nothing starts. Settings are
 * static, so @BeforeEach resets them, and each test changes only the flags it checks.
 */
package JP.BrileTec.autoeat.client;

import static JP.BrileTec.autoeat.client.TestGame.client;
import static JP.BrileTec.autoeat.client.TestGame.eatsAfterOneTick;
import static JP.BrileTec.autoeat.client.TestGame.give;
import static JP.BrileTec.autoeat.client.TestGame.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import JP.BrileTec.autoeat.config.AutomaticallyEatConfig;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EatingTest {
    @BeforeEach
    void defaults() throws IOException {
        TestGame.resetSettings();
    }

    @Test
    void eatsHotbarFoodUntilTheTargetThenRestoresTheSlot() {
        Minecraft client = client();
        // Five bread at index 3, while the selection starts at 0.
        give(client, 3, Items.BREAD, 5);
        AutomaticallyeatClient mod = new AutomaticallyeatClient();

        tick(client, mod);
        // One tick selects 3, holds use down and starts eating.
        assertEquals(3, client.player.getInventory().getSelectedSlot());
        assertTrue(client.options.keyUse.isDown());
        assertTrue(client.player.isUsingItem());

        for (int i = 0; i < 100; i++) {
            tick(client, mod);
        }
        assertEquals(20, client.player.getFoodData().getFoodLevel());
        // Five became three, so two bread were eaten on the way to 20.
        assertEquals(3, client.player.getInventory().getItem(3).getCount());
        assertFalse(client.options.keyUse.isDown());
        // The selection goes back to 0 once the meal ends.
        assertEquals(0, client.player.getInventory().getSelectedSlot());
    }

    @Test
    void eatsOffhandFoodWithTheOffHand() {
        Minecraft client = client();
        give(client, 40, Items.APPLE, 1);

        assertEquals("apple", eatsAfterOneTick(client));
        assertSame(InteractionHand.OFF_HAND, client.player.getUsedItemHand());
        // Offhand food is eaten with the off hand, so the selection never leaves 0.
        assertEquals(0, client.player.getInventory().getSelectedSlot());
    }

    @Test
    void swapsInventoryFoodIntoTheSwapSlotAndBack() {
        Minecraft client = client();
        client.player.getFoodData().setFoodLevel(12);
        give(client, 20, Items.COOKED_BEEF, 1);
        give(client, 8, Items.STICK, 1);
        AutomaticallyeatClient mod = new AutomaticallyeatClient();

        tick(client, mod);
        // The first tick exchanges index 20 with the swap slot, index 8 by default, and selects 8;
        // the stick moves to 20 instead of being lost.
        assertSame(Items.COOKED_BEEF, client.player.getInventory().getItem(8).getItem());
        assertSame(Items.STICK, client.player.getInventory().getItem(20).getItem());
        assertEquals(8, client.player.getInventory().getSelectedSlot());

        for (int i = 0; i < 40; i++) {
            tick(client, mod);
        }
        assertEquals(20, client.player.getFoodData().getFoodLevel());
        // After the meal the stick is back at 8, index 20 is empty because the beef was eaten, and
        // the selection is back at 0.
        assertSame(Items.STICK, client.player.getInventory().getItem(8).getItem());
        assertTrue(client.player.getInventory().getItem(20).isEmpty());
        assertEquals(0, client.player.getInventory().getSelectedSlot());
    }

    @Test
    void aFoodUsedUpMidMealIsFollowedByTheNextFromTheInventory() {
        Minecraft client = client();
        client.player.getFoodData().setFoodLevel(5);
        give(client, 8, Items.APPLE, 1);
        give(client, 20, Items.GOLDEN_CARROT, 1);
        give(client, 21, Items.BREAD, 1);
        AutomaticallyeatClient mod = new AutomaticallyeatClient();

        // The carrot, then the bread, each swapped in; then the apple, back in the swap slot.
        for (int i = 0; i < 110; i++) {
            tick(client, mod);
        }
        assertEquals(20, client.player.getFoodData().getFoodLevel());
        assertFalse(client.options.keyUse.isDown());
        for (int slot : new int[]{8, 20, 21}) {
            assertTrue(client.player.getInventory().getItem(slot).isEmpty());
        }
        // The selection returns to 0 only after the last food.
        assertEquals(0, client.player.getInventory().getSelectedSlot());
    }

    @Test
    void swapsInventoryFoodByItsSlotInAnOpenChest() {
        Minecraft client = client();
        // 12 is below the default minimum of 13, so the meal starts.
        client.player.getFoodData().setFoodLevel(12);
        give(client, 20, Items.COOKED_BEEF, 1);
        Inventory inventory = client.player.getInventory();
        Inventory chestItems = new Inventory();
        chestItems.setItem(20, new ItemStack(Items.STICK, 1));
        // A chest's menu: its 27 slots, then the main inventory, then the hotbar.
        AbstractContainerMenu chest = new AbstractContainerMenu(1);
        for (int slot = 0; slot < 27; slot++) {
            chest.addSlot(new Slot(chestItems, slot));
        }
        // Menu slot 27+i holds inventory index (i+9)%36, so the beef at inventory 20 is menu slot
        // 38, while menu slot 20 is the chest's index 20 holding the stick; the swap has to go
        // through 38.
        for (int slot = 0; slot < 36; slot++) {
            chest.addSlot(new Slot(inventory, (slot + 9) % 36));
        }
        client.player.containerMenu = chest;
        client.screen = new Screen();
        AutomaticallyeatClient mod = new AutomaticallyeatClient();

        tick(client, mod);
        assertSame(Items.COOKED_BEEF, inventory.getItem(8).getItem());
        for (int i = 0; i < 40; i++) {
            tick(client, mod);
        }
        assertEquals(20, client.player.getFoodData().getFoodLevel());
        assertTrue(inventory.getItem(8).isEmpty() && inventory.getItem(20).isEmpty());
        // The chest's stick stays where it was, which it would not if menu slot 20 had been
        // clicked.
        assertSame(Items.STICK, chestItems.getItem(20).getItem());
    }

    @Test
    void startsBelowTheMinimumAndKeepsOnUntilTheTarget() {
        Minecraft client = client();
        client.player.getFoodData().setFoodLevel(13);
        give(client, 0, Items.APPLE, 5);
        // At 13, equal to the minimum, nothing starts; the level must be strictly below it.
        assertNull(eatsAfterOneTick(client));

        client.player.getFoodData().setFoodLevel(12);
        AutomaticallyeatClient mod = new AutomaticallyeatClient();
        // 34 ticks finish one apple, 12 + 4 = 16, and begin the next.
        for (int i = 0; i < 34; i++) {
            tick(client, mod);
        }
        // 16 is above the minimum, but the meal goes on towards 20.
        assertEquals(16, client.player.getFoodData().getFoodLevel());
        assertTrue(client.player.isUsingItem());
    }

    @Test
    void picksTheBestFoodBySortMode() {
        Minecraft client = client();
        give(client, 0, Items.COOKED_BEEF, 1);
        give(client, 1, Items.GOLDEN_CARROT, 1);
        // Under the default saturation order the golden carrot's 14.4 beats the beef's 12.8.
        assertEquals("golden_carrot", eatsAfterOneTick(client));

        AutomaticallyEatConfig.sortMode = AutomaticallyEatConfig.SortMode.HUNGER;
        // By hunger alone the beef's 8 beats the carrot's 6.
        assertEquals("cooked_beef", eatsAfterOneTick(client));

        // Total: beef 8 + 12.8 beats carrot 6 + 14.4.
        give(client, 0, Items.GOLDEN_CARROT, 1);
        give(client, 1, Items.COOKED_BEEF, 1);
        AutomaticallyEatConfig.sortMode = AutomaticallyEatConfig.SortMode.TOTAL;
        assertEquals("cooked_beef", eatsAfterOneTick(client));
        // Total: spider eye 2 + 3.2 beats rotten flesh 4 + 0.8.
        give(client, 0, Items.ROTTEN_FLESH, 1);
        give(client, 1, Items.SPIDER_EYE, 1);
        // Spider eye only counts as a candidate once allowPoison is on.
        AutomaticallyEatConfig.allowPoison = true;
        assertEquals("spider_eye", eatsAfterOneTick(client));
    }

    @Test
    void onATieTheHotbarWinsThenTheOffhand() {
        Minecraft client = client();
        give(client, 20, Items.BREAD, 1);
        give(client, 40, Items.BREAD, 1);
        eatsAfterOneTick(client);
        // Bread at 20 and in the offhand tie, and the offhand wins over the inventory.
        assertSame(InteractionHand.OFF_HAND, client.player.getUsedItemHand());

        give(client, 5, Items.BREAD, 1);
        eatsAfterOneTick(client);
        assertSame(InteractionHand.MAIN_HAND, client.player.getUsedItemHand());
        // With bread at 5 as well, the hotbar beats the offhand and index 5 is selected.
        assertEquals(5, client.player.getInventory().getSelectedSlot());
    }

    @Test
    void skipsBlockedFoods() {
        Minecraft client = client();
        give(client, 0, Items.ROTTEN_FLESH, 1);
        give(client, 1, Items.SPIDER_EYE, 1);
        give(client, 2, Items.CHORUS_FRUIT, 1);
        give(client, 3, Items.BREAD, 1);
        AutomaticallyEatConfig.blackList.add("minecraft:bread");
        AutomaticallyEatConfig.allowHunger = false;
        // Every food here is blocked: bread by the blacklist, rotten flesh by allowHunger off, and
        // spider eye and chorus fruit by their flags at default.
        assertNull(eatsAfterOneTick(client));

        // Each flag is then opened on its own, so the food it gates is the only candidate.
        AutomaticallyEatConfig.allowPoison = true;
        assertEquals("spider_eye", eatsAfterOneTick(client));
        AutomaticallyEatConfig.allowPoison = false;
        AutomaticallyEatConfig.allowChorus = true;
        assertEquals("chorus_fruit", eatsAfterOneTick(client));
        AutomaticallyEatConfig.allowChorus = false;
        AutomaticallyEatConfig.allowHunger = true;
        assertEquals("rotten_flesh", eatsAfterOneTick(client));
    }

    @Test
    void leavesTheOffhandAndInventoryWhenNotAllowed() {
        AutomaticallyEatConfig.allowOffhand = false;
        AutomaticallyEatConfig.scanInventory = false;
        Minecraft client = client();
        give(client, 40, Items.BREAD, 1);
        give(client, 9, Items.BREAD, 1);
        // Index 40 is the offhand and 9 is the first index past the hotbar, so with both scopes
        // off no bread is in reach.
        assertNull(eatsAfterOneTick(client));
    }

    @Test
    void waitsWhileCreativeInAScreenWalkingOrDisabled() {
        Minecraft client = client();
        give(client, 0, Items.BREAD, 1);
        // instabuild alone is enough to block eating.
        client.player.getAbilities().instabuild = true;
        assertNull(eatsAfterOneTick(client));
        client.player.getAbilities().instabuild = false;

        client.screen = new Screen();
        AutomaticallyEatConfig.eatInGui = false;
        assertNull(eatsAfterOneTick(client));
        AutomaticallyEatConfig.eatInGui = true;
        assertEquals("bread", eatsAfterOneTick(client));

        // Motion of 0.1 on x blocks eating while eatWhileWalking is off.
        client.player.setDeltaMovement(new Vec3(0.1, 0, 0));
        assertNull(eatsAfterOneTick(client));
        AutomaticallyEatConfig.eatWhileWalking = true;
        assertEquals("bread", eatsAfterOneTick(client));

        // eatWhileWalking is still on here, so enabled = false is the only thing blocking.
        AutomaticallyEatConfig.enabled = false;
        assertNull(eatsAfterOneTick(client));
    }

    @Test
    void aMealStopsWhenThePlayerStartsWalking() {
        Minecraft client = client();
        give(client, 4, Items.BREAD, 1);
        AutomaticallyeatClient mod = new AutomaticallyeatClient();
        tick(client, mod);
        assertTrue(client.player.isUsingItem());

        // Moving mid-meal ends it within two ticks: use released, nothing in use, and the
        // selection back at 0.
        client.player.setDeltaMovement(new Vec3(0, 0, 0.2));
        tick(client, mod);
        tick(client, mod);
        assertFalse(client.options.keyUse.isDown());
        assertFalse(client.player.isUsingItem());
        assertEquals(0, client.player.getInventory().getSelectedSlot());
    }
}
