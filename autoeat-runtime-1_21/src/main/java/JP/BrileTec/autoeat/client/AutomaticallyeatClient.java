/*
 * Drives automatic eating on the client. Each end-of-tick call first handles every queued press of
 * the two bindings. Once client.field_1724, field_1687 and field_1761 are non-null and the config
 * allows it, the call compares the food level with minHunger and targetHunger and then starts,
 * continues or stops a meal. A meal takes the best-ranked allowed food from hotbar slots 0 to 8,
 * from offhand slot 40, or, when scanning is on, from main slots 9 to 35, and selects it or swaps
 * it into the hand while field_1904 is held. The fields oldSlot, swappedSlot and isEating carry a
 * meal across ticks, so stopEating can undo it. Static helpers build the bindings by reflection,
 * merge them into an existing array and reload their saved keys from options.txt.
 */
package JP.BrileTec.autoeat.client;

import JP.BrileTec.autoeat.config.AutomaticallyEatConfig;
import JP.BrileTec.simpleguiapi.client.SimpleGuiMinecraftCompat;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10124;
import net.minecraft.class_10132;
import net.minecraft.class_10134;
import net.minecraft.class_10138;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_4174;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

@Environment(EnvType.CLIENT)
public class AutomaticallyeatClient {
    /**
     * Shared category id for both bindings; createKeyMapping turns it into a category object, or
     * on the string path into key.categories.autoeat.autoeat.
     */
    private static final class_2960 KEY_CATEGORY_ID = class_2960.method_60655("autoeat", "autoeat");
    /**
     * Both bindings start with the same default key code, taken from class_3675.field_16237;
     * restoreSavedBindings can replace it with the saved choice.
     */
    private static final class_304 TOGGLE_MOD_KEY = createKeyMapping(
            "key.automaticallyeat.toggle",
            class_3675.field_16237.method_1444(),
            KEY_CATEGORY_ID
    );
    private static final class_304 OPEN_CONFIG_KEY = createKeyMapping(
            "key.automaticallyeat.open_config",
            class_3675.field_16237.method_1444(),
            KEY_CATEGORY_ID
    );
    /**
     * The mappings appendTo adds, in this order, when their names are not already present.
     */
    private static final class_304[] ALL = {
            TOGGLE_MOD_KEY,
            OPEN_CONFIG_KEY,
    };

    /**
     * Hotbar index selected before the meal began, reselected by stopEating when it is 0 to 8; -1
     * means nothing to restore.
     */
    private int oldSlot = -1;
    /**
     * Main-inventory slot (9 to 35) whose food was swapped into the swap slot; -1 when no swap is
     * outstanding, so stopEating swaps back only once.
     */
    private int swappedSlot = -1;
    /**
     * True from the first tick of a meal until stopEating; while true, onUpdate keeps eating up to
     * targetHunger instead of stopping at minHunger.
     */
    private boolean isEating = false;

    /**
     * Loads the config before any tick reads its static fields.
     */
    public void onInitializeClient() {
        AutomaticallyEatConfig.load();
    }

    public void onEndClientTick(class_310 client) {
        onUpdate(client);
    }

    /**
     * Returns a new array holding existing, followed by each mapping of ALL whose method_1431 name
     * is not already present. Example: three distinct mappings in gives five out; if one of ours
     * was already there, four. Calling it again on its own result adds nothing.
     */
    public static class_304[] appendTo(class_304[] existing) {
        List<class_304> merged = new ArrayList<>(List.of(existing));
        Set<String> ids = new HashSet<>();

        for (class_304 key : merged) {
            ids.add(key.method_1431());
        }

        for (class_304 key : ALL) {
            // Set.add returns false for a name already seen, which skips that mapping.
            if (ids.add(key.method_1431())) {
                merged.add(key);
            }
        }

        return merged.toArray(class_304[]::new);
    }

    public static void restoreSavedBindings(class_310 client) {
        restoreSavedBinding(client, TOGGLE_MOD_KEY);
        restoreSavedBinding(client, OPEN_CONFIG_KEY);
    }

    /**
     * Reads options.txt under client.field_1697 and applies the value of the first line keyed
     * key_<name> through class_3675.method_15981, then calls class_304.method_1426. A missing
     * file, a read error, no match or an empty value leave the binding unchanged.
     */
    private static void restoreSavedBinding(class_310 client, class_304 keyMapping) {
        Path optionsPath = client.field_1697.toPath().resolve("options.txt");
        if (!Files.exists(optionsPath)) {
            return;
        }

        String expectedKey = "key_" + keyMapping.method_1431();
        try {
            List<String> lines = Files.readAllLines(optionsPath, StandardCharsets.UTF_8);
            for (String line : lines) {
                int separator = line.indexOf(':');
                // Lines with no colon, or with a colon first, have no key and are skipped.
                if (separator <= 0) {
                    continue;
                }

                String key = line.substring(0, separator);
                if (!expectedKey.equals(key)) {
                    continue;
                }

                // Only the first matching line counts: an empty value returns without applying
                // anything, so a later duplicate line is never reached.
                String savedValue = line.substring(separator + 1).trim();
                if (savedValue.isEmpty()) {
                    return;
                }

                keyMapping.method_1422(class_3675.method_15981(savedValue));
                class_304.method_1426();
                return;
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Key presses are handled before the null check, so the toggle and config keys work even with
     * no player. Each while loop drains every queued press, so two quick toggle presses flip the
     * switch twice.
     */
    private void onUpdate(class_310 client) {
        // Handle Hotkeys safely
        while (TOGGLE_MOD_KEY.method_1436()) {
            toggleEnabled(client);
        }
        while (OPEN_CONFIG_KEY.method_1436()) {
            openConfigScreen(client);
        }

        // Null safety check
        if (client.field_1724 == null || client.field_1687 == null || client.field_1761 == null) {
            return;
        }

        // Global ON/OFF Switch
        if (!AutomaticallyEatConfig.enabled) {
            // Turning the switch off mid-meal releases the key and undoes any swap on this same
            // tick.
            if (isEating) {
                stopEating(client);
            }
            return;
        }

        // Early return when the player cannot or should not eat right now
        if (!shouldEat(client)) {
            if (isEating) {
                stopEating(client);
            }
            return;
        }

        // Worked example with minHunger 14 and targetHunger 20: at food 13 a meal starts; while
        // eating at 17 the condition below is false, so eating goes on; at 20 it stops; not eating
        // at 17 it does nothing. Both config values are truncated to int first.
        int foodLevel = client.field_1724.method_7344().method_7586();
        int targetHunger = (int) AutomaticallyEatConfig.targetHunger;
        int minHunger = (int) AutomaticallyEatConfig.minHunger;

        // Range check logic (Hysteresis implementation)
        // If eating and hunger is >= target, stop.
        // If not eating and hunger is < min, start.
        if (foodLevel >= minHunger && (foodLevel >= targetHunger || !isEating)) {
            if (isEating) {
                stopEating(client);
            }
            return;
        }
        
        // Initiate or continue eating
        eat(client, targetHunger - foodLevel);
    }

    /**
     * Flips and saves the switch. When the switch becomes false mid-meal, the meal is undone here
     * rather than on the next tick. The status text goes out with overlay true.
     */
    private void toggleEnabled(class_310 client) {
        AutomaticallyEatConfig.enabled = !AutomaticallyEatConfig.enabled;
        AutomaticallyEatConfig.save();

        if (!AutomaticallyEatConfig.enabled && client.field_1724 != null && isEating) {
            stopEating(client);
        }

        if (client.field_1724 != null) {
            class_2561 message = class_2561.method_43471(
                    AutomaticallyEatConfig.enabled ? "message.automaticallyeat.enabled" : "message.automaticallyeat.disabled"
            );
            sendPlayerMessage(client.field_1724, message, true);
        }
    }

    /**
     * Builds the config screen from the currently shown screen and shows it in its place.
     */
    private void openConfigScreen(class_310 client) {
        SimpleGuiMinecraftCompat.setScreen(
                client,
                AutomaticallyeatConfigScreenFactory.createConfigScreen(SimpleGuiMinecraftCompat.currentScreen(client))
        );
    }

    /**
     * The one-argument name is chosen by the overlay flag, and the fallback's result is ignored,
     * so a failure of both methods sends nothing and raises nothing.
     */
    private static void sendPlayerMessage(Object player, class_2561 message, boolean overlay) {
        // The one-argument method is tried first; if it is absent, the two-argument method taking
        // an overlay flag (method_7353 at run time on 1.21) is used.
        String singleArgumentMethod = overlay ? "sendOverlayMessage" : "sendSystemMessage";
        if (invokePlayerMessage(player, singleArgumentMethod, new Class<?>[] {class_2561.class}, message)) {
            return;
        }
        invokePlayerMessage(player, "method_7353", new Class<?>[] {class_2561.class, boolean.class}, message, overlay);
    }

    /**
     * Looks up a public method by exact name and parameter types on the player's runtime class and
     * calls it. Returns true only when both the lookup and the call succeed, so an exception
     * thrown inside the call also lets the caller try its other method.
     */
    private static boolean invokePlayerMessage(Object player, String methodName, Class<?>[] parameterTypes, Object... args) {
        try {
            Method method = player.getClass().getMethod(methodName, parameterTypes);
            method.invoke(player, args);
            return true;
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    /**
     * Swaps the stack in the player's inventory slot sourceSlot with button targetSwapSlot through
     * a SWAP action on the open menu field_7512, addressed by its id field_7763.
     */
    private static void swapInventorySlot(class_310 client, int sourceSlot, int targetSwapSlot) {
        // The open menu numbers its slots its own way (a chest's slots come first), so the
        // player's inventory slot is looked up in it.
        int menuSlot = sourceSlot;
        // If no menu slot maps to sourceSlot, sourceSlot itself is used; if several do, the last
        // one wins.
        for (class_1735 slot : client.field_1724.field_7512.field_7761) {
            if (slot.field_7871 == client.field_1724.method_31548() && slot.method_34266() == sourceSlot) {
                menuSlot = slot.field_7874;
            }
        }
        try {
            // The newer container-input API is tried first; on any reflective failure the older
            // click-type API (class_1713 and method_2906 at run time on 1.21) is used, and only a
            // failure of both throws.
            Class<?> containerInputClass = Class.forName("net.minecraft.world.inventory.ContainerInput");
            Object swapInput = Enum.valueOf(containerInputClass.asSubclass(Enum.class), "SWAP");
            Method method = client.field_1761.getClass().getMethod(
                    "handleContainerInput",
                    int.class,
                    int.class,
                    int.class,
                    containerInputClass,
                    class_1657.class
            );
            // Both paths send the same arguments: menu id, looked-up menu slot, button
            // targetSwapSlot, the action and the player.
            method.invoke(client.field_1761, client.field_1724.field_7512.field_7763, menuSlot, targetSwapSlot, swapInput, client.field_1724);
            return;
        } catch (ReflectiveOperationException ignored) {
        }

        try {
            Class<?> clickTypeClass = Class.forName("net.minecraft.class_1713");
            Object swapClick = Enum.valueOf(clickTypeClass.asSubclass(Enum.class), "SWAP");
            Method method = client.field_1761.getClass().getMethod(
                    "method_2906",
                    int.class,
                    int.class,
                    int.class,
                    clickTypeClass,
                    class_1657.class
            );
            method.invoke(client.field_1761, client.field_1724.field_7512.field_7763, menuSlot, targetSwapSlot, swapClick, client.field_1724);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Failed to swap Auto Eat inventory slot.", exception);
        }
    }

    /**
     * Runs on every tick that eating is wanted and picks the food again each time. oldSlot,
     * swappedSlot and isEating are set only on a meal's first tick, so later ticks only reselect
     * the slot and hold the key.
     */
    private void eat(class_310 client, int maxPoints) {
        int foodSlot = findBestFoodSlot(client, maxPoints);
        // A food used up mid-meal with the next one in the main inventory: the meal's swap and
        // slot are put back first, so the next food is taken as at the start of a meal.
        if (isEating && !client.field_1724.method_6115() && foodSlot >= 9 && foodSlot < 36) {
            stopEating(client);
            foodSlot = findBestFoodSlot(client, maxPoints);
        }
        // With no allowed food left anywhere, any meal in progress is undone.
        if (foodSlot == -1) {
            if (isEating) {
                stopEating(client);
            }
            return;
        }

        class_1661 inventory = client.field_1724.method_31548();

        // Slot ranges: 0 to 8 are selected directly on every tick, 40 is eaten in place, and 9 to
        // 35 are swapped once into the swap slot.
        if (foodSlot < 9) {
            // Hotbar activation
            if (!isEating) {
                oldSlot = inventory.method_67532();
                isEating = true;
            }
            inventory.method_61496(foodSlot);
        } else if (foodSlot == 40) {
            // Offhand eating
            if (!isEating) {
                oldSlot = inventory.method_67532();
                isEating = true;
            }
        } else if (foodSlot < 36) {
            // Asymmetric swap (Inventory to main hand)
            if (!isEating) {
                oldSlot = inventory.method_67532();
                swappedSlot = foodSlot;
                isEating = true;
                // swapSlot is clamped to 0 to 8, so 12 gives 8 and -3 gives 0. stopEating clamps
                // it the same way, so the swap back reaches the same slot while the config stays
                // unchanged.
                int targetSwapSlot = Math.max(0, Math.min(8, AutomaticallyEatConfig.swapSlot));
                // The swap target is selected before the swap, so the food lands in the slot now
                // held.
                inventory.method_61496(targetSwapSlot);
                swapInventorySlot(client, foodSlot, targetSwapSlot);
            }
        } else {
            // Slots 36+ other than the offhand are not supported
            return;
        }

        // Pressing field_1904 again on every tick keeps it held; stopEating releases it.
        client.field_1690.field_1904.method_23481(true);

        // method_2919 is called only while method_6115 is false, so a use starts once and is not
        // restarted each tick. Slot 40 uses hand field_5810 and every other slot uses field_5808.
        if (!client.field_1724.method_6115()) {
            class_1268 hand = (foodSlot == 40) ? class_1268.field_5810 : class_1268.field_5808;
            client.field_1761.method_2919(client.field_1724, hand);
        }
    }

    /**
     * Undoes a meal in reverse order: releases field_1904, swaps the food back from the clamped
     * swapSlot to swappedSlot, then reselects oldSlot. Because all three fields are reset, a
     * second call only releases the key.
     */
    private void stopEating(class_310 client) {
        client.field_1690.field_1904.method_23481(false);

        // Swap the food back and return to oldSlot (asymmetric swap restoration)
        if (swappedSlot != -1) {
            int targetSwapSlot = Math.max(0, Math.min(8, AutomaticallyEatConfig.swapSlot));
            swapInventorySlot(client, swappedSlot, targetSwapSlot);
            swappedSlot = -1;
        }

        if (oldSlot != -1 && oldSlot < 9) {
            client.field_1724.method_31548().method_61496(oldSlot);
        }
        oldSlot = -1;
        isEating = false;
    }

    /**
     * Blocks eating when method_31549().field_7477 is set, when method_7332(false) is false, when
     * a screen is open and eatInGui is off, or when eatWhileWalking is off and the player moves
     * sideways.
     */
    private boolean shouldEat(class_310 client) {
        if (client.field_1724.method_31549().field_7477) {
            return false;
        }
        if (!client.field_1724.method_7332(false)) {
            return false;
        }
        if (SimpleGuiMinecraftCompat.currentScreen(client) != null && !AutomaticallyEatConfig.eatInGui) {
            return false;
        }
        if (!AutomaticallyEatConfig.eatWhileWalking) {
            class_243 velocity = client.field_1724.method_18798();
            // Squared speed avoids a square root; the 0.001 limit matches a speed of about 0.0316.
            // Example: x 0.03 and z 0 give 0.0009, which still counts as standing.
            double horizontalSpeedSquared = (velocity.field_1352 * velocity.field_1352) + (velocity.field_1350 * velocity.field_1350);
            if (horizontalSpeedSquared > 0.001) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scans 0 to 8, then 40 if allowOffhand, then 9 to 35 if scanInventory, keeping the food the
     * comparator ranks highest. Only a strictly greater value replaces the best, so ties go to the
     * earlier slot in that order. Returns -1 when nothing qualifies.
     */
    private int findBestFoodSlot(class_310 client, int maxPoints) {
        int bestSlot = -1;
        class_4174 bestFood = null;
        List<Integer> slots = new ArrayList<>();

        for (int i = 0; i < 9; i++) {
            slots.add(i);
        }

        if (AutomaticallyEatConfig.allowOffhand) {
            slots.add(40);
        }

        if (AutomaticallyEatConfig.scanInventory) {
            for (int i = 9; i < 36; i++) {
                slots.add(i);
            }
        }

        // Setup comparator by enum sort mode
        Comparator<class_4174> comparator;
        // HUNGER ranks by comp_2491, SATURATION by comp_2492, TOTAL by their sum. Example: 6 and
        // 7.2 (13.2) beat 8 and 4.8 (12.8) under TOTAL but lose under HUNGER.
        switch (AutomaticallyEatConfig.sortMode) {
            case HUNGER:
                comparator = Comparator.comparingInt(class_4174::comp_2491);
                break;
            case TOTAL:
                comparator = Comparator.comparingDouble(food -> food.comp_2491() + food.comp_2492());
                break;
            default: // SATURATION
                comparator = Comparator.comparingDouble(class_4174::comp_2492);
                break;
        }

        for (int slot : slots) {
            class_1799 stack = (slot == 40) ? client.field_1724.method_6079() : client.field_1724.method_31548().method_5438(slot);
            // The blacklist is matched against the full id string from class_7923.field_41178,
            // namespace included.
            String itemId = class_7923.field_41178.method_10221(stack.method_7909()).toString();
            if (AutomaticallyEatConfig.blackList.contains(itemId)) {
                continue;
            }

            class_4174 food = stack.method_58694(class_9334.field_50075);
            class_10124 consumable = stack.method_58694(class_9334.field_53964);
            // A stack needs both components and must pass isAllowedFood to be ranked at all.
            if (food == null || consumable == null || !isAllowedFood(consumable)) {
                continue;
            }
            if (bestFood == null || comparator.compare(food, bestFood) > 0) {
                bestFood = food;
                bestSlot = slot;
            }
        }
        return bestSlot;
    }

    /**
     * Rejects the food if any effect is a class_10138 while allowChorus is off, or a class_10132
     * that applies field_5903 while allowHunger is off or field_5899 while allowPoison is off. A
     * consumable with no effects is allowed.
     */
    private boolean isAllowedFood(class_10124 consumable) {
        for (class_10134 effect : consumable.comp_3089()) {
            if (!AutomaticallyEatConfig.allowChorus && effect instanceof class_10138) {
                return false;
            }

            if (effect instanceof class_10132 applyEffects) {
                for (class_1293 instance : applyEffects.comp_3094()) {
                    if (!AutomaticallyEatConfig.allowHunger && instance.method_5579().method_55838(class_1294.field_5903)) {
                        return false;
                    }
                    if (!AutomaticallyEatConfig.allowPoison && instance.method_5579().method_55838(class_1294.field_5899)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Tries the constructor taking a category object first; any reflective failure or LinkageError
     * falls back to the constructor taking a category string.
     */
    private static class_304 createKeyMapping(String translationKey, int keyCode, class_2960 categoryId) {
        try {
            Class<?> categoryType = categoryType();
            Object category = category(categoryType, categoryId);
            Constructor<class_304> constructor = class_304.class.getConstructor(
                    String.class,
                    class_3675.class_307.class,
                    int.class,
                    categoryType
            );
            return constructor.newInstance(translationKey, keyboardType(), keyCode, category);
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return createLegacyKeyMapping(translationKey, keyCode, categoryId);
        }
    }

    private static class_304 createLegacyKeyMapping(String translationKey, int keyCode, class_2960 categoryId) {
        try {
            Constructor<class_304> constructor = class_304.class.getConstructor(
                    String.class,
                    class_3675.class_307.class,
                    int.class,
                    String.class
            );
            return constructor.newInstance(translationKey, keyboardType(), keyCode, legacyCategory(categoryId));
        } catch (ReflectiveOperationException reflectiveFailure) {
            throw new IllegalStateException("Unable to create key mapping for " + translationKey, reflectiveFailure);
        }
    }

    /**
     * Prefers a static method declared on the category type that takes one class_2960-compatible
     * argument and returns the type. If none is found, or its call fails, the public class_2960
     * constructor is used. Locking the Class object serialises concurrent callers.
     */
    private static Object category(Class<?> categoryType, class_2960 id) throws ReflectiveOperationException {
        synchronized (categoryType) {
            for (Method method : categoryType.getDeclaredMethods()) {
                if (!Modifier.isStatic(method.getModifiers()) || !categoryType.isAssignableFrom(method.getReturnType())) {
                    continue;
                }
                if (method.getParameterCount() != 1 || !method.getParameterTypes()[0].isAssignableFrom(class_2960.class)) {
                    continue;
                }
                method.setAccessible(true);
                try {
                    return method.invoke(null, id);
                } catch (ReflectiveOperationException ignored) {
                    break;
                }
            }

            Constructor<?> constructor = categoryType.getConstructor(class_2960.class);
            return constructor.newInstance(id);
        }
    }

    /**
     * Tries the first class name, then class_304$class_11900; if both are missing, the exception
     * reaches createKeyMapping, which takes the string path.
     */
    private static Class<?> categoryType() throws ClassNotFoundException {
        try {
            return Class.forName("net.minecraft.client.KeyMapping$Category");
        } catch (ClassNotFoundException ignored) {
            return Class.forName("net.minecraft.class_304$class_11900");
        }
    }

    /**
     * Example: autoeat:autoeat becomes key.categories.autoeat.autoeat.
     */
    private static String legacyCategory(class_2960 id) {
        return "key.categories." + id.toString().replace(':', '.');
    }

    /**
     * Uses the KEYBOARD constant when the enum has it, otherwise KEYSYM.
     */
    private static class_3675.class_307 keyboardType() {
        try {
            return class_3675.class_307.valueOf("KEYBOARD");
        } catch (IllegalArgumentException ignored) {
            return class_3675.class_307.valueOf("KEYSYM");
        }
    }
}
