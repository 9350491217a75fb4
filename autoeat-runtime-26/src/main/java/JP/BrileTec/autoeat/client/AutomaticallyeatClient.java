/*
 * Automatic eating on the client. Each end-of-tick call first handles the toggle and config keys,
 * then checks game and config conditions, picks the best allowed food from the hotbar, offhand or
 * main inventory, and holds the use key to eat it. The fields oldSlot, swappedSlot and isEating
 * carry a meal across ticks: eat records them when a meal starts, and stopEating swaps any moved
 * food back, restores the selection and resets all three. The key mappings, chat messages and slot
 * swaps are made through reflection, with fallbacks for differing method and constructor shapes,
 * and saved bindings can be re-read from options.txt.
 */
package JP.BrileTec.autoeat.client;

import JP.BrileTec.autoeat.config.AutomaticallyEatConfig;
import JP.BrileTec.simpleguiapi.client.SimpleGuiMinecraftCompat;

import com.mojang.blaze3d.platform.InputConstants;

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

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;
import net.minecraft.world.item.consume_effects.ConsumeEffect;
import net.minecraft.world.item.consume_effects.TeleportRandomlyConsumeEffect;
import net.minecraft.world.phys.Vec3;

public class AutomaticallyeatClient {
    /**
     * Category shared by both key mappings; the legacy constructor path turns it into the string
     * "key.categories.autoeat.autoeat".
     */
    private static final Identifier KEY_CATEGORY_ID = Identifier.fromNamespaceAndPath("autoeat", "autoeat");

    /**
     * Both bindings start unbound. They are built during class initialisation, so if both
     * constructor paths fail, the IllegalStateException surfaces as a failed initialisation of
     * this class.
     */
    private static final KeyMapping TOGGLE_MOD_KEY = createKeyMapping("key.automaticallyeat.toggle", InputConstants.UNKNOWN.getValue(), KEY_CATEGORY_ID);
    private static final KeyMapping OPEN_CONFIG_KEY = createKeyMapping("key.automaticallyeat.open_config", InputConstants.UNKNOWN.getValue(), KEY_CATEGORY_ID);
    private static final KeyMapping[] ALL = new KeyMapping[]{TOGGLE_MOD_KEY, OPEN_CONFIG_KEY};

    /**
     * oldSlot is the hotbar selection from before the meal and swappedSlot is the main-inventory
     * slot (9 to 35) whose food was swapped into the hotbar; -1 means none. isEating stays true
     * from the first eat call until stopEating.
     */
    private int oldSlot = -1;
    private int swappedSlot = -1;
    private boolean isEating = false;

    public void onInitializeClient() {
        AutomaticallyEatConfig.load();
    }

    public void onEndClientTick(Minecraft client) {
        this.onUpdate(client);
    }

    /**
     * Names already present win. For example, if existing already holds
     * "key.automaticallyeat.toggle", only the open-config mapping is appended. Duplicates inside
     * existing itself are kept, because the result of the first ids.add is ignored.
     */
    public static KeyMapping[] appendTo(KeyMapping[] existing) {
        List<KeyMapping> merged = new ArrayList<>(List.of(existing));
        Set<String> ids = new HashSet<>();
        for (KeyMapping key : merged) {
            ids.add(key.getName());
        }

        for (KeyMapping key : ALL) {
            if (ids.add(key.getName())) {
                merged.add(key);
            }
        }
        return merged.toArray(KeyMapping[]::new);
    }

    public static void restoreSavedBindings(Minecraft client) {
        restoreSavedBinding(client, TOGGLE_MOD_KEY);
        restoreSavedBinding(client, OPEN_CONFIG_KEY);
    }

    /**
     * Looks for a line "key_<mapping name>:<value>", for example
     * "key_key.automaticallyeat.toggle:key.keyboard.r". The first such line decides; an empty
     * value leaves the binding as it is; a missing file or a read error changes nothing.
     */
    private static void restoreSavedBinding(Minecraft client, KeyMapping keyMapping) {
        final Path optionsPath = client.gameDirectory.toPath().resolve("options.txt");
        if (!Files.exists(optionsPath)) {
            return;
        }

        String expectedKey = "key_" + keyMapping.getName();
        try {
            List<String> lines = Files.readAllLines(optionsPath, StandardCharsets.UTF_8);
            for (String line : lines) {
                int separator = line.indexOf(':');
                // Skips lines with no colon and lines that begin with one, since neither has a
                // usable key.
                if (separator <= 0) {
                    continue;
                }

                String key = line.substring(0, separator);
                if (!expectedKey.equals(key)) {
                    continue;
                }

                String savedValue = line.substring(separator + 1).trim();
                if (savedValue.isEmpty()) {
                    return;
                }

                keyMapping.setKey(InputConstants.getKey(savedValue));
                // Rebuilds the game's key lookup so that the newly set key actually triggers this
                // mapping.
                KeyMapping.resetMapping();
                return;
            }
        } catch (IOException ignored) {
        }
    }

    private void onUpdate(Minecraft client) {
        // The while loops drain every click queued since the last tick, so two presses in one tick
        // toggle twice. They run before the world checks, which lets the keys work without a
        // player.
        while (TOGGLE_MOD_KEY.consumeClick()) {
            this.toggleEnabled(client);
        }

        while (OPEN_CONFIG_KEY.consumeClick()) {
            this.openConfigScreen(client);
        }

        if (client.player == null || client.level == null || client.gameMode == null) {
            return;
        }

        if (!AutomaticallyEatConfig.enabled) {
            if (this.isEating) {
                this.stopEating(client);
            }
            return;
        }

        // Ending the meal here keeps the use key from staying held and puts swapped food back when
        // conditions stop holding mid-meal.
        if (!this.shouldEat(client)) {
            if (this.isEating) {
                this.stopEating(client);
            }
            return;
        }

        int foodLevel = client.player.getFoodData().getFoodLevel();
        // The casts truncate the config values.
        int targetHunger = (int) AutomaticallyEatConfig.targetHunger;
        int minHunger = (int) AutomaticallyEatConfig.minHunger;

        // Start below minHunger; once eating, keep going until targetHunger is reached.
        if (foodLevel >= minHunger && (foodLevel >= targetHunger || !this.isEating)) {
            if (this.isEating) {
                this.stopEating(client);
            }
        } else {
            this.eat(client, targetHunger - foodLevel);
        }
    }

    /**
     * The new state is saved at once. An active meal is ended only when a player exists, because
     * stopEating touches the player's inventory.
     */
    private void toggleEnabled(Minecraft client) {
        AutomaticallyEatConfig.enabled = !AutomaticallyEatConfig.enabled;
        AutomaticallyEatConfig.save();

        if (!AutomaticallyEatConfig.enabled && client.player != null && this.isEating) {
            this.stopEating(client);
        }

        if (client.player != null) {
            Component message = Component.translatable(AutomaticallyEatConfig.enabled ? "message.automaticallyeat.enabled" : "message.automaticallyeat.disabled");
            sendPlayerMessage(client.player, message, true);
        }
    }

    private void openConfigScreen(Minecraft client) {
        SimpleGuiMinecraftCompat.setScreen(client, AutomaticallyeatConfigScreenFactory.createConfigScreen(SimpleGuiMinecraftCompat.currentScreen(client)));
    }

    /**
     * Tries the one-argument method named for the overlay choice, then
     * displayClientMessage(Component, boolean). If neither public method exists, no message is
     * shown.
     */
    private static void sendPlayerMessage(Object player, Component message, boolean overlay) {
        String singleArgumentMethod = overlay ? "sendOverlayMessage" : "sendSystemMessage";
        if (invokePlayerMessage(player, singleArgumentMethod, new Class<?>[]{Component.class}, message)) {
            return;
        }

        invokePlayerMessage(player, "displayClientMessage", new Class<?>[]{Component.class, boolean.class}, message, overlay);
    }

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
     * targetSwapSlot is the hotbar button index 0 to 8 for a SWAP action. If no menu slot maps to
     * sourceSlot, the raw index is sent; if several do, the last one found is used.
     */
    private static void swapInventorySlot(Minecraft client, int sourceSlot, int targetSwapSlot) {
        // The open menu numbers its slots its own way (a chest's slots come first), so the
        // player's inventory slot is looked up in it.
        int menuSlot = sourceSlot;
        for (Slot slot : client.player.containerMenu.slots) {
            if (slot.container == client.player.getInventory() && slot.getContainerSlot() == sourceSlot) {
                menuSlot = slot.index;
            }
        }
        try {
            Class<?> containerInputClass = Class.forName("net.minecraft.world.inventory.ContainerInput");
            Object swapInput = Enum.valueOf(containerInputClass.asSubclass(Enum.class), "SWAP");
            Method method = client.gameMode.getClass().getMethod(
                    "handleContainerInput",
                    int.class,
                    int.class,
                    int.class,
                    containerInputClass,
                    Player.class
            );
            // Uses the newer container-input API when the class and method exist; any reflective
            // failure drops through to the older click API below.
            method.invoke(client.gameMode, client.player.containerMenu.containerId, menuSlot, targetSwapSlot, swapInput, client.player);
            return;
        } catch (ReflectiveOperationException ignored) {
        }

        // Fall back to the older click API.
        try {
            Class<?> clickTypeClass = Class.forName("net.minecraft.world.inventory.ClickType");
            Object swapClick = Enum.valueOf(clickTypeClass.asSubclass(Enum.class), "SWAP");
            Method method = client.gameMode.getClass().getMethod(
                    "handleInventoryMouseClick",
                    int.class,
                    int.class,
                    int.class,
                    clickTypeClass,
                    Player.class
            );
            method.invoke(client.gameMode, client.player.containerMenu.containerId, menuSlot, targetSwapSlot, swapClick, client.player);
        } catch (ReflectiveOperationException exception) {
            // When both APIs fail, the tick fails loudly instead of leaving the meal state out of
            // step with the inventory.
            throw new IllegalStateException("Failed to swap Auto Eat inventory slot.", exception);
        }
    }

    private void eat(Minecraft client, int maxPoints) {
        int foodSlot = this.findBestFoodSlot(client, maxPoints);
        // A food used up mid-meal with the next one in the main inventory: the meal's swap and
        // slot are put back first, so the next food is taken as at the start of a meal.
        if (this.isEating && !client.player.isUsingItem() && foodSlot >= 9 && foodSlot < 36) {
            this.stopEating(client);
            foodSlot = this.findBestFoodSlot(client, maxPoints);
        }
        // With no allowed food left, any meal in progress is ended.
        if (foodSlot == -1) {
            if (this.isEating) {
                this.stopEating(client);
            }
            return;
        }

        Inventory inventory = client.player.getInventory();
        if (foodSlot < 9) {
            // oldSlot is captured only on the first tick of a meal, so later re-selections do not
            // overwrite the slot to restore.
            if (!this.isEating) {
                this.oldSlot = inventory.getSelectedSlot();
                this.isEating = true;
            }
            inventory.setSelectedSlot(foodSlot);
        } else if (foodSlot == 40) {
            // Offhand slot
            if (!this.isEating) {
                this.oldSlot = inventory.getSelectedSlot();
                this.isEating = true;
            }
        } else if (foodSlot < 36) {
            // Main inventory: swap the food into the configured hotbar slot
            if (!this.isEating) {
                this.oldSlot = inventory.getSelectedSlot();
                this.swappedSlot = foodSlot;
                this.isEating = true;

                // Out-of-range config values are clamped, so 12 becomes 8 and -3 becomes 0. The
                // slot is selected before the swap so the food lands in the held slot.
                int targetSwapSlot = Math.max(0, Math.min(8, AutomaticallyEatConfig.swapSlot));
                inventory.setSelectedSlot(targetSwapSlot);
                swapInventorySlot(client, foodSlot, targetSwapSlot);
            }
        } else {
            // Any other index starts nothing, and the use key is not pressed.
            return;
        }

        // The use key is held every tick so the game keeps consuming. useItem is called only when
        // not already using, so an ongoing bite is not restarted.
        client.options.keyUse.setDown(true);
        if (!client.player.isUsingItem()) {
            InteractionHand hand = foodSlot == 40 ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
            client.gameMode.useItem(client.player, hand);
        }
    }

    private void stopEating(Minecraft client) {
        client.options.keyUse.setDown(false);

        // The swap back uses the clamped swapSlot as read now and runs before the selection is
        // restored.
        if (this.swappedSlot != -1) {
            int targetSwapSlot = Math.max(0, Math.min(8, AutomaticallyEatConfig.swapSlot));
            swapInventorySlot(client, this.swappedSlot, targetSwapSlot);
            this.swappedSlot = -1;
        }

        // Only hotbar indices 0 to 8 are restored; the -1 sentinel and anything larger are
        // skipped.
        if (this.oldSlot != -1 && this.oldSlot < 9) {
            client.player.getInventory().setSelectedSlot(this.oldSlot);
        }

        this.oldSlot = -1;
        this.isEating = false;
    }

    private boolean shouldEat(Minecraft client) {
        // Players with instant build never auto-eat.
        if (client.player.getAbilities().instabuild) {
            return false;
        }

        if (!client.player.canEat(false)) {
            return false;
        }

        if (SimpleGuiMinecraftCompat.currentScreen(client) != null && !AutomaticallyEatConfig.eatInGui) {
            return false;
        }

        if (!AutomaticallyEatConfig.eatWhileWalking) {
            Vec3 velocity = client.player.getDeltaMovement();
            // Only horizontal motion counts, so jumping or falling in place still allows eating.
            // The 0.001 limit on squared speed is roughly 0.0316 blocks per tick.
            double horizontalSpeedSquared = velocity.x * velocity.x + velocity.z * velocity.z;
            if (horizontalSpeedSquared > 0.001D) {
                return false;
            }
        }

        return true;
    }

    /**
     * Candidates are checked in the order hotbar 0 to 8, offhand 40, then main inventory 9 to 35.
     * The strict greater-than comparison means that on a tie the earlier candidate wins, so hotbar
     * food beats equal food elsewhere.
     */
    private int findBestFoodSlot(Minecraft client, int maxPoints) {
        int bestSlot = -1;
        FoodProperties bestFood = null;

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

        // Example with food A at nutrition 4 and saturation 9.6 and food B at 6 and 7.2: HUNGER
        // picks B, TOTAL picks A (13.6 against 13.2), and the saturation default picks A.
        Comparator<FoodProperties> comparator;
        switch (AutomaticallyEatConfig.sortMode) {
            case HUNGER -> comparator = Comparator.comparingInt(FoodProperties::nutrition);
            case TOTAL -> comparator = Comparator.comparingDouble(food -> food.nutrition() + food.saturation());
            default -> comparator = Comparator.comparingDouble(FoodProperties::saturation);
        }

        for (int slot : slots) {
            ItemStack stack = slot == 40 ? client.player.getOffhandItem() : client.player.getInventory().getItem(slot);
            String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();

            // The blacklist holds registry id strings such as "minecraft:bread".
            if (AutomaticallyEatConfig.blackList.contains(itemId)) {
                continue;
            }

            FoodProperties food = stack.get(DataComponents.FOOD);
            Consumable consumable = stack.get(DataComponents.CONSUMABLE);

            // Stacks without both food and consumable components, including empty ones, are never
            // candidates.
            if (food == null || consumable == null || !this.isAllowedFood(consumable)) {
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
     * Returns false on the first teleport effect when chorus food is disallowed, or on the first
     * applied Hunger or Poison effect when those are disallowed. Other effects are ignored, and a
     * food with no effects is allowed.
     */
    private boolean isAllowedFood(Consumable consumable) {
        for (ConsumeEffect effect : consumable.onConsumeEffects()) {
            if (!AutomaticallyEatConfig.allowChorus && effect instanceof TeleportRandomlyConsumeEffect) {
                return false;
            }

            if (effect instanceof ApplyStatusEffectsConsumeEffect applyEffects) {
                for (MobEffectInstance instance : applyEffects.effects()) {
                    if (!AutomaticallyEatConfig.allowHunger && instance.getEffect().is(MobEffects.HUNGER)) {
                        return false;
                    }
                    if (!AutomaticallyEatConfig.allowPoison && instance.getEffect().is(MobEffects.POISON)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Tries the constructor that takes a category object. Any reflective failure or LinkageError,
     * such as the category class being absent, switches to the string-category constructor.
     */
    private static KeyMapping createKeyMapping(String translationKey, int keyCode, Identifier categoryId) {
        try {
            Class<?> categoryType = categoryType();
            Object category = category(categoryType, categoryId);
            Constructor<KeyMapping> constructor = KeyMapping.class.getConstructor(String.class, InputConstants.Type.class, int.class, categoryType);
            return constructor.newInstance(translationKey, keyboardType(), keyCode, category);
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return createLegacyKeyMapping(translationKey, keyCode, categoryId);
        }
    }

    // Older versions take the category as a translation key string.
    private static KeyMapping createLegacyKeyMapping(String translationKey, int keyCode, Identifier categoryId) {
        try {
            Constructor<KeyMapping> constructor = KeyMapping.class.getConstructor(String.class, InputConstants.Type.class, int.class, String.class);
            return constructor.newInstance(translationKey, keyboardType(), keyCode, legacyCategory(categoryId));
        } catch (ReflectiveOperationException reflectiveFailure) {
            // No further fallback exists, so the failure propagates to the static field
            // initialisers that call this.
            throw new IllegalStateException("Unable to create key mapping for " + translationKey, reflectiveFailure);
        }
    }

    /**
     * Picks a static declared method that returns the category type and takes one parameter
     * accepting an Identifier, making it accessible if needed. If invoking it fails, the loop
     * stops and the public Identifier constructor is used instead.
     */
    private static Object category(Class<?> categoryType, Identifier id) throws ReflectiveOperationException {
        synchronized (categoryType) {
            // Prefer a static factory taking an Identifier; fall back to the constructor.
            for (Method method : categoryType.getDeclaredMethods()) {
                if (Modifier.isStatic(method.getModifiers())
                        && categoryType.isAssignableFrom(method.getReturnType())
                        && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isAssignableFrom(Identifier.class)) {
                    method.setAccessible(true);
                    try {
                        return method.invoke(null, id);
                    } catch (ReflectiveOperationException ignored) {
                        break;
                    }
                }
            }
            Constructor<?> constructor = categoryType.getConstructor(Identifier.class);
            return constructor.newInstance(id);
        }
    }

    /**
     * Tries the named nested class first, then the second name. If both are missing, the
     * ClassNotFoundException reaches createKeyMapping, which switches to the legacy path.
     */
    private static Class<?> categoryType() throws ClassNotFoundException {
        try {
            return Class.forName("net.minecraft.client.KeyMapping$Category");
        } catch (ClassNotFoundException ignored) {
            return Class.forName("net.minecraft.class_304$class_11900");
        }
    }

    /**
     * For example, "autoeat:autoeat" becomes "key.categories.autoeat.autoeat".
     */
    private static String legacyCategory(Identifier id) {
        return "key.categories." + id.toString().replace(':', '.');
    }

    /**
     * Enum.valueOf throws IllegalArgumentException for an absent constant, so KEYBOARD is tried
     * first and KEYSYM is used only when KEYBOARD does not exist.
     */
    private static InputConstants.Type keyboardType() {
        try {
            return InputConstants.Type.valueOf("KEYBOARD");
        } catch (IllegalArgumentException ignored) {
            return InputConstants.Type.valueOf("KEYSYM");
        }
    }
}
