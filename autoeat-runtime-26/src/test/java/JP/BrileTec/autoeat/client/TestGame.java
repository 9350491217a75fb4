package JP.BrileTec.autoeat.client;

import JP.BrileTec.autoeat.config.AutomaticallyEatConfig;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * One game folder for the whole run (the settings file is fixed at first use, as in the game),
 * with the mod's two keys bound to G and O in options.txt.
 */
final class TestGame {
    /**
     * These are fixed for the whole run, because the static block runs once per JVM.
     */
    static final Path DIR;
    static final Path CONFIG_FILE;

    static {
        try {
            DIR = Files.createTempDirectory("autoeat-26");
            FabricLoader.setUp("26.1", DIR);
            CONFIG_FILE = DIR.resolve("config/automaticallyeat.json");
            // restoreSavedBindings reads these bindings back in client(), and the tests press G
            // and O through them.
            Files.writeString(DIR.resolve("options.txt"),
                    "key_key.automaticallyeat.toggle:key.keyboard.g\nkey_key.automaticallyeat.open_config:key.keyboard.o\n");
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private TestGame() {
    }

    /**
     * The defaults, through the settings file: an empty object loads every default.
     */
    static void resetSettings() throws IOException {
        // This overwrites whatever an earlier test saved.
        Files.writeString(CONFIG_FILE, "{}");
        AutomaticallyEatConfig.load();
    }

    /**
     * A client as the game builds it, with the runtime's key-mapping mixin applied, and a player
     * at food level 10.
     */
    static Minecraft client() {
        Minecraft client = new Minecraft(DIR.toFile());
        // Order matters: the mod's mappings must be in the list before their saved bindings can be
        // restored onto them.
        client.options.keyMappings = AutomaticallyeatClient.appendTo(client.options.keyMappings);
        AutomaticallyeatClient.restoreSavedBindings(client);
        client.player = new Player();
        // Food level 10 is below the default minHunger of 13, so a tick with food in reach starts
        // a meal.
        client.player.getFoodData().setFoodLevel(10);
        client.level = new ClientLevel();
        client.gameMode = new MultiPlayerGameMode();
        return client;
    }

    static void give(Minecraft client, int slot, Item item, int count) {
        client.player.getInventory().setItem(slot, new ItemStack(item, count));
    }

    /**
     * A game tick, then the bootstrap's tick hook.
     */
    static void tick(Minecraft client, AutomaticallyeatClient mod) {
        client.tick();
        mod.onEndClientTick(client);
    }

    static void press(Minecraft client, AutomaticallyeatClient mod, String key) {
        // Registers one press of the key, which the following tick lets the mod consume.
        KeyMapping.click(InputConstants.getKey(key));
        tick(client, mod);
    }

    /**
     * What a player who is not eating eats after one tick: the item's id path, or null.
     */
    static String eatsAfterOneTick(Minecraft client) {
        Player player = client.player;
        // Releasing first keeps a meal left over from an earlier tick from being taken for a new
        // one.
        player.releaseUsingItem();
        tick(client, new AutomaticallyeatClient());
        if (!player.isUsingItem()) {
            return null;
        }
        ItemStack stack = player.getItemInHand(player.getUsedItemHand());
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).path();
    }
}
