/*
 * Drives AutomaticallyeatClient tick by tick on a 1.21 game, checking settings loading, the key
 * mappings and both keys, and eating from the hotbar, index 40, the inventory and an open chest.
 * One temporary game directory and one options.txt serve every test. Because the settings live in
 * static fields, @BeforeEach rewrites the config file as an empty JSON object and reloads it. Each
 * test builds its client with client(), which makes the mixin's two calls in the mixin's order. It
 * then advances with tick(), which runs the game's tick before the mod's end-of-tick handler.
 */
package JP.BrileTec.autoeat.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import JP.BrileTec.autoeat.config.AutomaticallyEatConfig;
import JP.BrileTec.simpleguiapi.api.SimpleGuiDefinition.SettingEntry;
import JP.BrileTec.simpleguiapi.client.SimpleGuiConfigScreen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_636;
import net.minecraft.class_638;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The 1.21 runtime on a game that has only its run-time (intermediary) names.
 */
class AutomaticallyeatClientTest {
    /**
     * Created once in startGame and used as every test client's game directory.
     */
    private static Path gameDir;
    /**
     * The settings file that defaults() resets before each test and that the toggle test reads
     * back.
     */
    private static Path configFile;

    @BeforeAll
    static void startGame() throws IOException {
        gameDir = Files.createTempDirectory("autoeat-1_21");
        // FabricLoader is given this directory before anything asks it for the config path.
        FabricLoader.setUp("1.21.4", gameDir);
        configFile = gameDir.resolve("config/automaticallyeat.json");
        // Binds toggle to G and open_config to O; press() in the key tests uses these exact key
        // names, and restoreSavedBindings picks them up when client() runs.
        Files.writeString(gameDir.resolve("options.txt"),
                "key_key.automaticallyeat.toggle:key.keyboard.g\nkey_key.automaticallyeat.open_config:key.keyboard.o\n");
    }

    @BeforeEach
    void defaults() throws IOException {
        // Without this, static settings would carry over between tests, such as the blacklist
        // entry added in eatsOffhandFoodAndSkipsBlockedFoods; an object with no keys loads every
        // default.
        Files.writeString(configFile, "{}");
        AutomaticallyEatConfig.load();
    }

    /**
     * A client as the game builds it, with the runtime's key-mapping mixin applied, and a player
     * at food level 10.
     */
    private static class_310 client() {
        class_310 client = new class_310(gameDir.toFile());
        // Same two calls, in the same order, as OptionsMixin's constructor hook.
        client.field_1690.field_1839 = AutomaticallyeatClient.appendTo(client.field_1690.field_1839);
        AutomaticallyeatClient.restoreSavedBindings(client);
        client.field_1724 = new class_1657();
        client.field_1724.method_7344().method_7580(10);
        client.field_1687 = new class_638();
        client.field_1761 = new class_636();
        return client;
    }

    private static void tick(class_310 client, AutomaticallyeatClient mod) {
        // The game's own tick runs first and the mod's handler second, the order an end-of-tick
        // callback sees.
        client.method_1574();
        mod.onEndClientTick(client);
    }

    private static void press(class_310 client, AutomaticallyeatClient mod, String key) {
        // Feeds the key found by its options.txt name to class_304.method_1420, then ticks once so
        // the mod can act on it.
        class_304.method_1420(class_3675.method_15981(key));
        tick(client, mod);
    }

    @Test
    void clientInitLoadsTheSettingsFile() throws IOException {
        // A single key is enough; every other setting keeps its default.
        Files.writeString(configFile, "{\"minHunger\": 7.0}");
        new AutomaticallyeatClient().onInitializeClient();
        assertEquals(7, AutomaticallyEatConfig.minHunger);
    }

    @Test
    void keyMappingsWithAStringCategoryAreAddedOnceAndTakeTheirSavedBinding() {
        // The constructed client brings one mapping, key.use, and the mod's two follow it.
        class_304[] mappings = client().field_1690.field_1839;
        assertEquals(List.of("key.use", "key.automaticallyeat.toggle", "key.automaticallyeat.open_config"),
                Arrays.stream(mappings).map(class_304::method_1431).toList());
        // Appending again to an array that already holds both mappings leaves the length at 3, so
        // repeated calls add no duplicates.
        assertEquals(3, AutomaticallyeatClient.appendTo(mappings).length);
        // Index 1 is the toggle mapping, bound to G by the options.txt written in startGame.
        assertEquals("key.keyboard.g", mappings[1].method_1428());
    }

    @Test
    void eatsHotbarFoodUntilTheTargetThenRestoresTheSlot() {
        class_310 client = client();
        // Three of one item at index 2, with food level 10 from client().
        client.field_1724.method_31548().method_5447(2, new class_1799(class_1802.field_8229, 3));
        AutomaticallyeatClient mod = new AutomaticallyeatClient();
        tick(client, mod);
        // One tick is enough to move to index 2 and report field_1904 as down.
        assertEquals(2, client.field_1724.method_31548().method_67532());
        assertTrue(client.field_1690.field_1904.method_1434());

        // 100 ticks leave room to eat up to the target of 20.
        for (int i = 0; i < 100; i++) {
            tick(client, mod);
        }
        assertEquals(20, client.field_1724.method_7344().method_7586());
        // After the meal field_1904 is up again and the index is back at 0, where it stood before
        // the meal.
        assertFalse(client.field_1690.field_1904.method_1434());
        assertEquals(0, client.field_1724.method_31548().method_67532());
    }

    @Test
    void swapsInventoryFoodThroughTheSlotClickAndBack() {
        class_310 client = client();
        class_1661 inventory = client.field_1724.method_31548();
        // 12 is under the default minimum of 13 that SettingsTest checks, so a meal starts.
        client.field_1724.method_7344().method_7580(12);
        inventory.method_5447(30, new class_1799(class_1802.field_8176, 1));
        // The food sits at index 30, outside the hotbar, and a different item at index 8, the
        // default swap target.
        inventory.method_5447(8, new class_1799(class_1802.field_8600, 1));
        AutomaticallyeatClient mod = new AutomaticallyeatClient();

        tick(client, mod);
        // The first tick has already exchanged the two stacks and started using index 8 with hand
        // field_5808.
        assertSame(class_1802.field_8176, inventory.method_5438(8).method_7909());
        assertSame(class_1268.field_5808, client.field_1724.method_6058());
        for (int i = 0; i < 40; i++) {
            tick(client, mod);
        }
        assertEquals(20, client.field_1724.method_7344().method_7586());
        // Afterwards the original item is back at 8 and index 30 is empty, as its one food was
        // eaten.
        assertSame(class_1802.field_8600, inventory.method_5438(8).method_7909());
        assertTrue(inventory.method_5438(30).method_7960());
    }

    @Test
    void swapsInventoryFoodByItsSlotInAnOpenChest() {
        class_310 client = client();
        class_1661 inventory = client.field_1724.method_31548();
        client.field_1724.method_7344().method_7580(12);
        inventory.method_5447(20, new class_1799(class_1802.field_8176, 1));
        class_1661 chestItems = new class_1661();
        chestItems.method_5447(20, new class_1799(class_1802.field_8600, 1));
        // A chest's menu: its 27 slots, then the main inventory, then the hotbar.
        class_1703 chest = new class_1703(1);
        for (int slot = 0; slot < 27; slot++) {
            chest.method_7621(new class_1735(chestItems, slot));
        }
        // Menu slot 27+i holds inventory index (i+9)%36, so inventory 9..35 sit at menu 27..53 and
        // 0..8 at 54..62. The food at inventory 20 is menu slot 38, while menu slot 20 is the
        // chest's own index 20. A click on slot 20 instead of 38 would therefore pull the chest's
        // item.
        for (int slot = 0; slot < 36; slot++) {
            chest.method_7621(new class_1735(inventory, (slot + 9) % 36));
        }
        client.field_1724.field_7512 = chest;
        client.field_1755 = new class_437();
        AutomaticallyeatClient mod = new AutomaticallyeatClient();

        tick(client, mod);
        assertSame(class_1802.field_8176, inventory.method_5438(8).method_7909());
        for (int i = 0; i < 40; i++) {
            tick(client, mod);
        }
        assertEquals(20, client.field_1724.method_7344().method_7586());
        // Index 8 was empty before the swap and is empty again, and the chest's index 20 still
        // holds its item.
        assertTrue(inventory.method_5438(8).method_7960() && inventory.method_5438(20).method_7960());
        assertSame(class_1802.field_8600, chestItems.method_5438(20).method_7909());
    }

    @Test
    void aFoodUsedUpMidMealIsFollowedByTheNextFromTheInventory() {
        class_310 client = client();
        class_1661 inventory = client.field_1724.method_31548();
        // From level 5 all three single items are eaten, each taken in turn once the one before
        // runs out.
        client.field_1724.method_7344().method_7580(5);
        inventory.method_5447(8, new class_1799(class_1802.field_8279, 1));
        inventory.method_5447(20, new class_1799(class_1802.field_8071, 1));
        inventory.method_5447(21, new class_1799(class_1802.field_8229, 1));
        AutomaticallyeatClient mod = new AutomaticallyeatClient();

        // The carrot, then the bread, each swapped in; then the apple, back in the swap slot.
        for (int i = 0; i < 110; i++) {
            tick(client, mod);
        }
        assertEquals(20, client.field_1724.method_7344().method_7586());
        assertFalse(client.field_1690.field_1904.method_1434());
        for (int slot : new int[] {8, 20, 21}) {
            assertTrue(inventory.method_5438(slot).method_7960());
        }
    }

    @Test
    void eatsOffhandFoodAndSkipsBlockedFoods() {
        class_310 client = client();
        class_1661 inventory = client.field_1724.method_31548();
        inventory.method_5447(0, new class_1799(class_1802.field_8680, 1));
        inventory.method_5447(1, new class_1799(class_1802.field_8233, 1));
        // The stacks at 0 and 1 lose to the one at index 40, which the first tick starts using
        // with hand field_5810.
        inventory.method_5447(40, new class_1799(class_1802.field_8279, 1));
        tick(client, new AutomaticallyeatClient());
        assertSame(class_1268.field_5810, client.field_1724.method_6058());

        client.field_1724.method_6075();
        // With "minecraft:apple" blacklisted no stack may be eaten, so the two hotbar stacks must
        // also be excluded by other rules.
        AutomaticallyEatConfig.blackList.add("minecraft:apple");
        tick(client, new AutomaticallyeatClient());
        assertFalse(client.field_1724.method_6115());
    }

    @Test
    void waitsWhileCreativeInAScreenOrWalking() {
        class_310 client = client();
        client.field_1724.method_31548().method_5447(0, new class_1799(class_1802.field_8229, 1));
        // Each blocking case uses a fresh instance after the previous case is lifted: field_7477
        // set, then a screen with eatInGui off, then motion of 0.1 along z.
        client.field_1724.method_31549().field_7477 = true;
        tick(client, new AutomaticallyeatClient());
        assertFalse(client.field_1724.method_6115());

        client.field_1724.method_31549().field_7477 = false;
        client.field_1755 = new class_437();
        AutomaticallyEatConfig.eatInGui = false;
        tick(client, new AutomaticallyeatClient());
        assertFalse(client.field_1724.method_6115());

        // The screen is cleared, so only the motion can block; eatInGui stays false but no longer
        // applies.
        client.field_1755 = null;
        client.field_1724.method_18799(new class_243(0, 0, 0.1));
        tick(client, new AutomaticallyeatClient());
        assertFalse(client.field_1724.method_6115());
    }

    @Test
    void theToggleKeyFlipsSavesAndShowsTheMessage() throws IOException {
        class_310 client = client();
        // G is the toggle in options.txt; the default enabled flips to false, is written to the
        // file, and the overlay shows the disabled message key.
        press(client, new AutomaticallyeatClient(), "key.keyboard.g");
        assertFalse(AutomaticallyEatConfig.enabled);
        assertTrue(Files.readString(configFile).contains("\"enabled\": false"));
        assertEquals("message.automaticallyeat.disabled", client.field_1724.overlayMessage.getString());
    }

    @Test
    void theOpenConfigKeyOpensTheScreenWhoseSaveApplies() {
        class_310 client = client();
        // A screen is opened first so the test can check that saving returns to it.
        class_437 before = new class_437();
        client.method_1507(before);
        press(client, new AutomaticallyeatClient(), "key.keyboard.o");
        SimpleGuiConfigScreen screen = assertInstanceOf(SimpleGuiConfigScreen.class, client.field_1755);

        // The list tab has seven rows.
        assertEquals(7, screen.rows("list").size());
        // The advanced tab's first row is the swap slot, shown one above the stored value: a step
        // down shows 8 while the stored 8 is untouched until save() stores 7.
        SettingEntry swapSlot = screen.rows("advanced").get(0);
        screen.step(swapSlot, false);
        assertEquals("8", screen.value(swapSlot));
        assertEquals(8, AutomaticallyEatConfig.swapSlot);
        screen.save();
        assertEquals(7, AutomaticallyEatConfig.swapSlot);
        // Saving also brings back the screen that was open before.
        assertSame(before, client.field_1755);
    }
}
