package JP.BrileTec.autoeat.example;

import JP.BrileTec.simpleguiapi.api.SimpleGuiDefinition;
import JP.BrileTec.simpleguiapi.client.SimpleGuiConfigScreen;

import com.mojang.blaze3d.platform.InputConstants;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.launch.Launch;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Does the host's part for Minecraft 26.x: starts the mod jar through the Fabric stand-in, makes a
 * hungry player, runs the game's ticks with the mod's hooks, then presses the mod's two keys.
 */
public final class Start26 {
    private static final Path MOD_JAR = Path.of("autoeat-universal/target/autoeat.jar");

    private Start26() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.out.println("usage: java -jar examples/start-26/target/start-26.jar <26.1|26.2> <game dir>");
            System.exit(2);
        }
        Path gameDir = Path.of(args[1]);
        ClassLoader mod;
        try {
            mod = Launch.launch(MOD_JAR, args[0], gameDir);
        } catch (IllegalStateException exception) {
            System.out.println("The mod did not start: " + exception.getMessage());
            System.exit(1);
            return;
        }

        Minecraft client = new Minecraft(gameDir.toFile());
        // What the runtime's key-mapping mixin does once the options are built.
        Class<?> runtimeClient = mod.loadClass("JP.BrileTec.autoeat.client.AutomaticallyeatClient");
        client.options.keyMappings = (KeyMapping[]) runtimeClient.getMethod("appendTo", KeyMapping[].class)
                .invoke(null, (Object) client.options.keyMappings);
        runtimeClient.getMethod("restoreSavedBindings", Minecraft.class).invoke(null, client);

        Player player = new Player();
        player.getFoodData().setFoodLevel(6);
        player.getInventory().setItem(0, new ItemStack(Items.BREAD, 2));
        player.getInventory().setItem(1, new ItemStack(Items.SPIDER_EYE, 3));
        player.getInventory().setItem(20, new ItemStack(Items.COOKED_BEEF, 1));
        client.player = player;
        client.level = new ClientLevel();
        client.gameMode = new MultiPlayerGameMode();

        // What the bootstrap's tick mixin does after each game tick.
        Method modTick = mod.loadClass("JP.BrileTec.autoeat.bootstrap.AutoEatClientEntrypoint").getMethod("tick", Object.class);
        String shown = describe(client);
        System.out.println("tick 0: " + shown);
        boolean ate = false;
        for (int tick = 1; tick <= 600 && !(ate && !client.options.keyUse.isDown()); tick++) {
            tick(client, modTick);
            ate |= client.options.keyUse.isDown();
            String now = describe(client);
            if (!now.equals(shown)) {
                System.out.println("tick " + tick + ": " + now);
                shown = now;
            }
        }
        System.out.println(ate ? "The mod stopped eating." : "The mod did not eat.");

        if (press(client, modTick, "key.automaticallyeat.toggle")) {
            System.out.println("overlay message: " + (player.overlayMessage == null ? "none" : player.overlayMessage.getString()));
        }
        if (press(client, modTick, "key.automaticallyeat.open_config")) {
            if (client.screen instanceof SimpleGuiConfigScreen screen) {
                System.out.println("screen opened:");
                for (SimpleGuiDefinition.SettingEntry row : screen.rows("all")) {
                    System.out.println("  " + screen.label(row) + " = " + screen.value(row));
                }
            } else {
                System.out.println("no screen opened");
            }
        }
    }

    private static void tick(Minecraft client, Method modTick) throws IllegalAccessException {
        client.tick();
        try {
            modTick.invoke(null, client);
        } catch (InvocationTargetException exception) {
            throw new IllegalStateException(exception.getCause());
        }
    }

    /**
     * Presses the key bound to the named mapping, then runs one tick.
     */
    private static boolean press(Minecraft client, Method modTick, String name) throws IllegalAccessException {
        for (KeyMapping mapping : client.options.keyMappings) {
            if (mapping.getName().equals(name)) {
                if (mapping.isUnbound()) {
                    System.out.println(name + " is unbound; bind it in options.txt with key_" + name + ":key.keyboard.<key>");
                    return false;
                }
                System.out.println("pressing " + mapping.saveString() + " for " + name);
                KeyMapping.click(InputConstants.getKey(mapping.saveString()));
                tick(client, modTick);
                return true;
            }
        }
        System.out.println(name + " is not among the game's key mappings");
        return false;
    }

    private static String describe(Minecraft client) {
        Player player = client.player;
        Inventory inventory = player.getInventory();
        List<String> items = new ArrayList<>();
        for (int slot = 0; slot <= 40; slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty()) {
                items.add(slot + "=" + BuiltInRegistries.ITEM.getKey(stack.getItem()).path() + " x" + stack.getCount());
            }
        }
        return "food " + player.getFoodData().getFoodLevel()
                + ", selected slot " + inventory.getSelectedSlot()
                + ", " + (player.isUsingItem() ? "eating with the " + (player.getUsedItemHand() == InteractionHand.OFF_HAND ? "off hand" : "main hand") : "not eating")
                + ", use key " + (client.options.keyUse.isDown() ? "down" : "up")
                + ", slots " + items;
    }
}
