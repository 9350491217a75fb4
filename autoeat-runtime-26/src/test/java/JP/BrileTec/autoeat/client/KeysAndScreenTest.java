/*
 * Tests the two key mappings and the settings screen of the runtime-26 build. Keys are pressed by
 * the names options.txt binds them to: G for toggle and O for the config screen. The screen is
 * read and driven through SimpleGuiConfigScreen's rows, labels, values and colours, and through
 * step, save, cancel and reset. Rows are found by their label key on the all tab, and every test
 * starts from reset settings.
 */
package JP.BrileTec.autoeat.client;

import static JP.BrileTec.autoeat.client.TestGame.client;
import static JP.BrileTec.autoeat.client.TestGame.give;
import static JP.BrileTec.autoeat.client.TestGame.press;
import static JP.BrileTec.autoeat.client.TestGame.tick;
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
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class KeysAndScreenTest {
    @BeforeEach
    void defaults() throws IOException {
        TestGame.resetSettings();
    }

    @Test
    void keyMappingsAreAddedOnceAndTakeTheirSavedBinding() {
        Minecraft client = client();
        KeyMapping[] once = client.options.keyMappings;
        assertEquals(List.of("key.use", "key.automaticallyeat.toggle", "key.automaticallyeat.open_config"),
                Arrays.stream(once).map(KeyMapping::getName).toList());
        // Appending to an array that already holds both mappings still gives three entries.
        assertEquals(3, AutomaticallyeatClient.appendTo(once).length);
        // Both bindings come from the saved options: G for toggle and O for the config screen.
        assertEquals("key.keyboard.g", once[1].saveString());
        assertEquals("key.keyboard.o", once[2].saveString());
    }

    @Test
    void theToggleKeyFlipsSavesTellsAndStopsAMeal() throws IOException {
        Minecraft client = client();
        give(client, 0, Items.BREAD, 1);
        AutomaticallyeatClient mod = new AutomaticallyeatClient();
        tick(client, mod);
        // A meal is under way before toggle is pressed.
        assertTrue(client.options.keyUse.isDown());

        // Disabling saves at once, shows the disabled message and releases use mid-meal.
        press(client, mod, "key.keyboard.g");
        assertFalse(AutomaticallyEatConfig.enabled);
        assertTrue(Files.readString(TestGame.CONFIG_FILE).contains("\"enabled\": false"));
        assertEquals("message.automaticallyeat.disabled", client.player.overlayMessage.getString());
        assertFalse(client.options.keyUse.isDown());

        // A second press turns it back on and shows the enabled message.
        press(client, mod, "key.keyboard.g");
        assertTrue(AutomaticallyEatConfig.enabled);
        assertEquals("message.automaticallyeat.enabled", client.player.overlayMessage.getString());
    }

    @Test
    void theOpenConfigKeyOpensTheScreenOverTheCurrentOne() {
        Minecraft client = client();
        Screen before = new Screen();
        client.setScreen(before);
        press(client, new AutomaticallyeatClient(), "key.keyboard.o");

        SimpleGuiConfigScreen screen = assertInstanceOf(SimpleGuiConfigScreen.class, client.screen);
        // Cancelling returns to the screen that was open before.
        screen.cancel();
        assertSame(before, client.screen);
    }

    private static SimpleGuiConfigScreen openScreen(Minecraft client) {
        // A fresh mod instance handles the press, and the opened screen is read from the client.
        press(client, new AutomaticallyeatClient(), "key.keyboard.o");
        return (SimpleGuiConfigScreen) client.screen;
    }

    private static SettingEntry row(SimpleGuiConfigScreen screen, String labelKey) {
        // orElseThrow fails the test with NoSuchElementException when no row has that label.
        return screen.rows("all").stream().filter(row -> screen.label(row).equals(labelKey)).findFirst().orElseThrow();
    }

    @Test
    void theScreenEditsADraftThatOnlySaveApplies() throws IOException {
        Minecraft client = client();
        SimpleGuiConfigScreen screen = openScreen(client);
        SettingEntry enabled = row(screen, "config.automaticallyeat.option.enabled");
        SettingEntry minHunger = row(screen, "config.automaticallyeat.option.min_hunger");
        // Stepping edits a draft: enabled reads false and min hunger drops from 13 to 12.5, a step
        // of 0.5, while the live setting stays true.
        screen.step(enabled, true);
        screen.step(minHunger, false);
        assertEquals("false", screen.value(enabled));
        assertEquals("12.5", screen.value(minHunger));
        assertTrue(AutomaticallyEatConfig.enabled);

        // Cancel discards the draft.
        screen.cancel();
        assertTrue(AutomaticallyEatConfig.enabled);

        screen = openScreen(client);
        screen.step(row(screen, "config.automaticallyeat.option.enabled"), true);
        // Save copies the draft to the live settings and the file, then closes; no screen was open
        // before, so the screen becomes null.
        screen.save();
        assertFalse(AutomaticallyEatConfig.enabled);
        assertTrue(Files.readString(TestGame.CONFIG_FILE).contains("\"enabled\": false"));
        assertEquals(null, client.screen);

        screen = openScreen(client);
        // Reset puts the draft back to defaults, where enabled is true, and only the save makes
        // that live.
        screen.reset();
        assertEquals("true", screen.value(row(screen, "config.automaticallyeat.option.enabled")));
        screen.save();
        assertTrue(AutomaticallyEatConfig.enabled);
    }

    @Test
    void theScreenHasItsTabsAndRowRules() {
        SimpleGuiConfigScreen screen = openScreen(client());
        // The general and advanced tabs hold 11 + 1 = 12 rows, and with the seven foods the all
        // tab has 19.
        assertEquals(11, screen.rows("general").size());
        assertEquals(1, screen.rows("advanced").size());
        List<SettingEntry> foods = screen.rows("list");
        // The foods appear in alphabetical order of their item keys.
        assertEquals(List.of("item.minecraft.apple", "item.minecraft.bread", "item.minecraft.chorus_fruit",
                "item.minecraft.cooked_beef", "item.minecraft.golden_carrot", "item.minecraft.rotten_flesh",
                "item.minecraft.spider_eye"), foods.stream().map(screen::label).toList());
        assertEquals(12 + 7, screen.rows("all").size());

        SettingEntry sortMode = row(screen, "config.automaticallyeat.option.priority_mode");
        // Sort modes step in the order total, saturation, hunger: back from the default saturation
        // gives total, and two steps forward give hunger.
        screen.step(sortMode, false);
        assertEquals("config.automaticallyeat.enum.sortmode.total", screen.value(sortMode));
        screen.step(sortMode, true);
        screen.step(sortMode, true);
        assertEquals("config.automaticallyeat.enum.sortmode.hunger", screen.value(sortMode));

        SettingEntry swapSlot = row(screen, "config.automaticallyeat.option.swap_slot");
        // The swap slot shows one more than the stored 8 and stays at 9 when stepped up, so it
        // stops at the top; a step down shows 8, which is stored as 7.
        assertEquals("9", screen.value(swapSlot));
        screen.step(swapSlot, true);
        assertEquals("9", screen.value(swapSlot));
        screen.step(swapSlot, false);
        assertEquals("8", screen.value(swapSlot));

        SettingEntry bread = foods.get(1);
        // A food row's value and colour follow its state, and stepping bread forward sets it to
        // block.
        assertEquals(0xFF55FF55, screen.colour(bread));
        screen.step(bread, true);
        assertEquals("config.automaticallyeat.value.block", screen.value(bread));
        assertEquals(0xFFFF5555, screen.colour(bread));
        // Only this save applies the three edits.
        screen.save();
        assertEquals(7, AutomaticallyEatConfig.swapSlot);
        assertEquals(AutomaticallyEatConfig.SortMode.HUNGER, AutomaticallyEatConfig.sortMode);
        assertEquals(List.of("minecraft:bread"), AutomaticallyEatConfig.blackList);
    }
}
