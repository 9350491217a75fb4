/*
 * Checks how AutomaticallyEatConfig reads and writes its JSON file: loading at client start, a
 * save and load round trip, and a file with fewer keys. The settings are static fields, so each
 * test starts from TestGame.resetSettings().
 */
package JP.BrileTec.autoeat.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import JP.BrileTec.autoeat.config.AutomaticallyEatConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SettingsTest {
    @BeforeEach
    void defaults() throws IOException {
        TestGame.resetSettings();
    }

    @Test
    void clientInitLoadsTheSettingsFileOrKeepsTheDefaults() throws IOException {
        // With no file, client start keeps the defaults: enabled, and a minimum of 13.
        Files.delete(TestGame.CONFIG_FILE);
        new AutomaticallyeatClient().onInitializeClient();
        assertTrue(AutomaticallyEatConfig.enabled);
        assertEquals(13, AutomaticallyEatConfig.minHunger);

        // A file with values replaces them on the next start.
        Files.writeString(TestGame.CONFIG_FILE, "{\"enabled\": false, \"minHunger\": 6.0}");
        new AutomaticallyeatClient().onInitializeClient();
        assertFalse(AutomaticallyEatConfig.enabled);
        assertEquals(6, AutomaticallyEatConfig.minHunger);
    }

    @Test
    void savedSettingsLoadBack() {
        AutomaticallyEatConfig.targetHunger = 18;
        AutomaticallyEatConfig.scanInventory = false;
        AutomaticallyEatConfig.swapSlot = 2;
        AutomaticallyEatConfig.sortMode = AutomaticallyEatConfig.SortMode.TOTAL;
        AutomaticallyEatConfig.blackList = List.of("minecraft:apple");
        // The saved values are overwritten in memory before loading, so the asserts can only pass
        // if the values come back from the file.
        AutomaticallyEatConfig.save();

        AutomaticallyEatConfig.targetHunger = 20;
        AutomaticallyEatConfig.scanInventory = true;
        AutomaticallyEatConfig.swapSlot = 8;
        AutomaticallyEatConfig.sortMode = AutomaticallyEatConfig.SortMode.SATURATION;
        AutomaticallyEatConfig.blackList = List.of();
        AutomaticallyEatConfig.load();
        assertEquals(18, AutomaticallyEatConfig.targetHunger);
        assertFalse(AutomaticallyEatConfig.scanInventory);
        assertEquals(2, AutomaticallyEatConfig.swapSlot);
        assertEquals(AutomaticallyEatConfig.SortMode.TOTAL, AutomaticallyEatConfig.sortMode);
        assertEquals(List.of("minecraft:apple"), AutomaticallyEatConfig.blackList);
    }

    @Test
    void anOlderFileKeepsTheDefaultsAndANullBlacklistKeepsTheCurrentOne() throws IOException {
        AutomaticallyEatConfig.allowPoison = true;
        AutomaticallyEatConfig.blackList = List.of("minecraft:bread");
        // Keys missing from the file fall back to defaults, undoing the in-memory allowPoison =
        // true, while a null blackList leaves the list set just before.
        Files.writeString(TestGame.CONFIG_FILE, "{\"targetHunger\": 16.0, \"blackList\": null}");
        AutomaticallyEatConfig.load();
        assertEquals(16, AutomaticallyEatConfig.targetHunger);
        assertFalse(AutomaticallyEatConfig.allowPoison);
        assertEquals(13, AutomaticallyEatConfig.minHunger);
        assertEquals(AutomaticallyEatConfig.SortMode.SATURATION, AutomaticallyEatConfig.sortMode);
        assertEquals(List.of("minecraft:bread"), AutomaticallyEatConfig.blackList);
    }
}
