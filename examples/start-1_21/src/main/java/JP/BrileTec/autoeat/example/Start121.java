package JP.BrileTec.autoeat.example;

import JP.BrileTec.simpleguiapi.api.SimpleGuiDefinition;
import JP.BrileTec.simpleguiapi.client.SimpleGuiConfigScreen;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.launch.Launch;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_7923;

/**
 * Does the host's part for Minecraft 1.21.x: starts the mod jar through the Fabric stand-in, makes a
 * hungry player, runs the game's ticks with the mod's hooks, then presses the mod's two keys.
 */
public final class Start121 {
    private static final Path MOD_JAR = Path.of("autoeat-universal/target/autoeat.jar");

    private Start121() {
    }

    public static void main(String[] args) throws Exception {
        // Expects the 1.21.x version string and the game dir.
        if (args.length != 2) {
            System.out.println("usage: java -jar examples/start-1_21/target/start-1_21.jar <1.21.x> <game dir>");
            System.exit(2);
        }
        Path gameDir = Path.of(args[1]);
        ClassLoader mod;
        try {
            mod = Launch.launch(MOD_JAR, args[0], gameDir);
        } catch (IllegalStateException exception) {
            System.out.println("The mod did not start: " + exception.getMessage());
            System.exit(1);
            // This return keeps mod definitely assigned for the code below.
            return;
        }

        class_310 client = new class_310(gameDir.toFile());
        // What the runtime's key-mapping mixin does once the options are built.
        Class<?> runtimeClient = mod.loadClass("JP.BrileTec.autoeat.client.AutomaticallyeatClient");
        // The cast is needed because invoke returns Object. The (Object) cast passes the array as
        // one argument instead of spreading it as varargs.
        client.field_1690.field_1839 = (class_304[]) runtimeClient.getMethod("appendTo", class_304[].class)
                .invoke(null, (Object) client.field_1690.field_1839);
        runtimeClient.getMethod("restoreSavedBindings", class_310.class).invoke(null, client);

        class_1657 player = new class_1657();
        // A hungry player with stacks in slots 0, 1 and 20, so the log shows which one the mod
        // picks and any slot move.
        player.method_7344().method_7580(6);
        player.method_31548().method_5447(0, new class_1799(class_1802.field_8229, 2));
        player.method_31548().method_5447(1, new class_1799(class_1802.field_8680, 3));
        player.method_31548().method_5447(20, new class_1799(class_1802.field_8176, 1));
        client.field_1724 = player;
        client.field_1687 = new class_638();
        client.field_1761 = new class_636();

        // What the bootstrap's tick mixin does after each game tick.
        Method modTick = mod.loadClass("JP.BrileTec.autoeat.bootstrap.AutoEatClientEntrypoint").getMethod("tick", Object.class);
        String shown = describe(client);
        System.out.println("tick 0: " + shown);
        boolean ate = false;
        // Runs until the use key has been down and is up again, meaning a meal started and ended,
        // or until 600 ticks pass.
        for (int tick = 1; tick <= 600 && !(ate && !client.field_1690.field_1904.method_1434()); tick++) {
            tick(client, modTick);
            // Once the use key has been seen down, ate stays true.
            ate |= client.field_1690.field_1904.method_1434();
            String now = describe(client);
            // Prints only ticks whose state changed, to keep the log short.
            if (!now.equals(shown)) {
                System.out.println("tick " + tick + ": " + now);
                shown = now;
            }
        }
        System.out.println(ate ? "The mod stopped eating." : "The mod did not eat.");

        // press returns false when the key is unbound or missing, so nothing is reported for it
        // then.
        if (press(client, modTick, "key.automaticallyeat.toggle")) {
            System.out.println("overlay message: " + (player.overlayMessage == null ? "none" : player.overlayMessage.getString()));
        }
        if (press(client, modTick, "key.automaticallyeat.open_config")) {
            if (client.field_1755 instanceof SimpleGuiConfigScreen screen) {
                System.out.println("screen opened:");
                for (SimpleGuiDefinition.SettingEntry row : screen.rows("all")) {
                    System.out.println("  " + screen.label(row) + " = " + screen.value(row));
                }
            } else {
                System.out.println("no screen opened");
            }
        }
    }

    private static void tick(class_310 client, Method modTick) throws IllegalAccessException {
        client.method_1574();
        try {
            modTick.invoke(null, client);
        } catch (InvocationTargetException exception) {
            // Unwraps the reflective wrapper so the mod's own exception is reported.
            throw new IllegalStateException(exception.getCause());
        }
    }

    /**
     * Presses the key bound to the named mapping, then runs one tick.
     */
    private static boolean press(class_310 client, Method modTick, String name) throws IllegalAccessException {
        // The key is looked up by mapping name, because options.txt can bind it to any key.
        for (class_304 mapping : client.field_1690.field_1839) {
            if (mapping.method_1431().equals(name)) {
                // An unbound mapping cannot be pressed, so the hint shows the options.txt line to
                // add.
                if (mapping.method_1415()) {
                    System.out.println(name + " is unbound; bind it in options.txt with key_" + name + ":key.keyboard.<key>");
                    return false;
                }
                System.out.println("pressing " + mapping.method_1428() + " for " + name);
                class_304.method_1420(class_3675.method_15981(mapping.method_1428()));
                tick(client, modTick);
                return true;
            }
        }
        System.out.println(name + " is not among the game's key mappings");
        return false;
    }

    private static String describe(class_310 client) {
        class_1657 player = client.field_1724;
        class_1661 inventory = player.method_31548();
        List<String> items = new ArrayList<>();
        // Lists every non-empty slot from 0 through 40.
        for (int slot = 0; slot <= 40; slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (!stack.method_7960()) {
                items.add(slot + "=" + class_7923.field_41178.method_10221(stack.method_7909()).path() + " x" + stack.method_7947());
            }
        }
        return "food " + player.method_7344().method_7586()
                + ", selected slot " + inventory.method_67532()
                + ", " + (player.method_6115() ? "eating with the " + (player.method_6058() == class_1268.field_5810 ? "off hand" : "main hand") : "not eating")
                + ", use key " + (client.field_1690.field_1904.method_1434() ? "down" : "up")
                + ", slots " + items;
    }
}
