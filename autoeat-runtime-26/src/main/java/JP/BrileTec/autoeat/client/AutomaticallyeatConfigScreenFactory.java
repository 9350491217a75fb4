/*
 * Builds the in-game settings screen for the automatic eating options. Each screen gets its own
 * EditableConfig draft, copied from the static AutomaticallyEatConfig fields, and every entry
 * reads and writes only that draft through lambdas. Nothing reaches the live config until the save
 * callback copies the draft back and calls save; the reset callback changes only the draft, and
 * the third callback does nothing. The list tab is filled by scanning the item registry for items
 * whose default stack has a food or consumable component, and each one becomes a toggle for its id
 * in the draft blacklist.
 */
package JP.BrileTec.autoeat.client;

import JP.BrileTec.autoeat.config.AutomaticallyEatConfig;
import JP.BrileTec.simpleguiapi.api.SimpleGuiCallbacks;
import JP.BrileTec.simpleguiapi.api.SimpleGuiDefinition;
import JP.BrileTec.simpleguiapi.api.SimpleGuiTab;
import JP.BrileTec.simpleguiapi.api.TranslationResolver;
import JP.BrileTec.simpleguiapi.client.SimpleGuiConfigScreen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class AutomaticallyeatConfigScreenFactory {
    private AutomaticallyeatConfigScreenFactory() {
    }

    /**
     * Each call builds a new definition and a new draft, so a reopened screen starts from the
     * config values current at that moment. Edits left unsaved in an earlier screen are not
     * carried over. Component::translatable is the resolver the screen uses for every translation
     * key.
     */
    public static Screen createConfigScreen(Screen parent) {
        return new SimpleGuiConfigScreen(parent, createDefinition(), Component::translatable);
    }

    private static SimpleGuiDefinition createDefinition() {
        // This single draft is captured by every entry lambda, every blacklist toggle and the
        // callbacks, so they all see one shared set of values.
        EditableConfig draft = EditableConfig.fromConfig();
        SimpleGuiCallbacks callbacks = SimpleGuiCallbacks.of(
                () -> {
                    // The draft is applied before save runs, so save writes the edited values
                    // rather than the old ones.
                    draft.applyToConfig();
                    AutomaticallyEatConfig.save();
                },
                draft::resetToDefaults,
                () -> {
                }
        );

        // The tab ids given to entries must match the ids added here. Hunger sliders move in 0.5
        // steps within 0 to 20. The swap slot is stored 0-based but shown 1-based. For example,
        // slider value 9 rounds to 9, minus 1 gives stored slot 8, which shows again as 9. The
        // clamp keeps the stored slot within 0 to 8 even if a value past 9 arrives: 9.6 rounds to
        // 10, gives 9, and is clamped to 8.
        SimpleGuiDefinition.Builder builder = SimpleGuiDefinition.builder("config.automaticallyeat.title")
                .addTab(SimpleGuiTab.allTab("all", "simpleguiapi.tab.all"))
                .addTab(SimpleGuiTab.of("general", "config.automaticallyeat.category.general"))
                .addTab(SimpleGuiTab.of("advanced", "config.automaticallyeat.category.advanced"))
                .addTab(SimpleGuiTab.of("list", "config.automaticallyeat.category.list"))
                .addEntry(new SimpleGuiDefinition.BooleanSetting("general", "config.automaticallyeat.option.enabled", () -> draft.enabled, value -> draft.enabled = value))
                .addEntry(new SimpleGuiDefinition.DoubleSetting("general", "config.automaticallyeat.option.target_hunger", () -> draft.targetHunger, value -> draft.targetHunger = value, 0.5D, 0.0D, 20.0D, "%.1f"))
                .addEntry(new SimpleGuiDefinition.DoubleSetting("general", "config.automaticallyeat.option.min_hunger", () -> draft.minHunger, value -> draft.minHunger = value, 0.5D, 0.0D, 20.0D, "%.1f"))
                .addEntry(new SortModeSetting("general", "config.automaticallyeat.option.priority_mode", () -> draft.sortMode, value -> draft.sortMode = value))
                .addEntry(new SimpleGuiDefinition.BooleanSetting("general", "config.automaticallyeat.option.allow_offhand", () -> draft.allowOffhand, value -> draft.allowOffhand = value))
                .addEntry(new SimpleGuiDefinition.BooleanSetting("general", "config.automaticallyeat.option.scan_inventory", () -> draft.scanInventory, value -> draft.scanInventory = value))
                .addEntry(new SimpleGuiDefinition.BooleanSetting("general", "config.automaticallyeat.option.eat_while_walking", () -> draft.eatWhileWalking, value -> draft.eatWhileWalking = value))
                .addEntry(new SimpleGuiDefinition.BooleanSetting("general", "config.automaticallyeat.option.eat_in_gui", () -> draft.eatInGui, value -> draft.eatInGui = value))
                .addEntry(new SimpleGuiDefinition.BooleanSetting("general", "config.automaticallyeat.option.allow_hunger", () -> draft.allowHunger, value -> draft.allowHunger = value))
                .addEntry(new SimpleGuiDefinition.BooleanSetting("general", "config.automaticallyeat.option.allow_poison", () -> draft.allowPoison, value -> draft.allowPoison = value))
                .addEntry(new SimpleGuiDefinition.BooleanSetting("general", "config.automaticallyeat.option.allow_chorus", () -> draft.allowChorus, value -> draft.allowChorus = value))
                .addEntry(new SimpleGuiDefinition.DoubleSetting("advanced", "config.automaticallyeat.option.swap_slot", () -> draft.swapSlot + 1.0D, value -> draft.swapSlot = Mth.clamp((int) Math.round(value) - 1, 0, 8), 1.0D, 1.0D, 9.0D, "%.0f"))
                .callbacks(callbacks);

        List<FoodItemEntry> foodEntries = collectFoodEntries();
        // With no food items found, one placeholder entry with a do-nothing action stands in, so
        // the list tab is not left blank.
        if (foodEntries.isEmpty()) {
            builder.addEntry(new ActionSettingEntry("list", "config.automaticallyeat.option.food_list_empty", "config.automaticallyeat.value.none", () -> {
            }));
        } else {
            for (FoodItemEntry foodEntry : foodEntries) {
                // Each toggle writes into the same draft, keyed by the item's registry id, so
                // changes reach the config only on save.
                builder.addEntry(new FoodBlacklistSetting("list", foodEntry.translationKey(), foodEntry.itemId(), draft));
            }
        }

        return builder.build();
    }

    /**
     * Scans every registered item and keeps those whose default stack has a FOOD or CONSUMABLE
     * component. Each kept item becomes an entry with its registry id, its description key and its
     * name translated now in the current language.
     */
    private static List<FoodItemEntry> collectFoodEntries() {
        List<FoodItemEntry> entries = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            if (item == Items.AIR) {
                continue;
            }

            ItemStack defaultStack;
            // If building the default stack throws a RuntimeException or LinkageError, only that
            // item is skipped and the scan goes on for the rest.
            try {
                defaultStack = item.getDefaultInstance();
            } catch (RuntimeException | LinkageError ignored) {
                continue;
            }

            try {
                // One of the two components is enough; an item is dropped only when it has
                // neither.
                if (!defaultStack.has(DataComponents.FOOD) && !defaultStack.has(DataComponents.CONSUMABLE)) {
                    continue;
                }
            } catch (RuntimeException | LinkageError ignored) {
                continue;
            }

            entries.add(new FoodItemEntry(
                    BuiltInRegistries.ITEM.getKey(item).toString(),
                    item.getDescriptionId(),
                    Component.translatable(item.getDescriptionId()).getString()
            ));
        }

        // Sorts by translated name ignoring case, then by item id. Two items with the same shown
        // name therefore still get a fixed order.
        entries.sort(Comparator.comparing(FoodItemEntry::displayName, String.CASE_INSENSITIVE_ORDER)
                .thenComparing(FoodItemEntry::itemId));
        return entries;
    }

    /**
     * Lets the player step through the sort mode enum; both directions move one place, and
     * largeStep has no effect.
     */
    private static final class SortModeSetting extends SimpleGuiDefinition.SettingEntry {
        private final Supplier<AutomaticallyEatConfig.SortMode> getter;
        private final Consumer<AutomaticallyEatConfig.SortMode> setter;

        private SortModeSetting(String tabId, String translationKey, Supplier<AutomaticallyEatConfig.SortMode> getter, Consumer<AutomaticallyEatConfig.SortMode> setter) {
            super(tabId, translationKey);
            this.getter = getter;
            this.setter = setter;
        }

        @Override
        public Component valueText(TranslationResolver tr, SimpleGuiDefinition definition, boolean capturingKey) {
            AutomaticallyEatConfig.SortMode mode = this.getter.get();
            // Locale.ROOT keeps the lower-casing the same in every system locale, so the key
            // matches the language files.
            return tr.tr("config.automaticallyeat.enum.sortmode." + mode.name().toLowerCase(Locale.ROOT));
        }

        @Override
        public void increment(boolean largeStep) {
            this.cycle(1);
        }

        @Override
        public void decrement(boolean largeStep) {
            this.cycle(-1);
        }

        private void cycle(int delta) {
            AutomaticallyEatConfig.SortMode[] values = AutomaticallyEatConfig.SortMode.values();
            int current = this.getter.get().ordinal();
            // Adding values.length before the modulo keeps the index non-negative when stepping
            // back from the first constant. With three constants, current 0 and delta -1 give (0 -
            // 1 + 3) % 3 = 2, the last constant.
            int next = (current + delta + values.length) % values.length;
            this.setter.accept(values[next]);
        }
    }

    /**
     * A row that shows a fixed translated value and runs the same action whether it is stepped up
     * or down.
     */
    private static final class ActionSettingEntry extends SimpleGuiDefinition.SettingEntry {
        private final String valueTranslationKey;
        private final Runnable action;

        private ActionSettingEntry(String tabId, String translationKey, String valueTranslationKey, Runnable action) {
            super(tabId, translationKey);
            this.valueTranslationKey = valueTranslationKey;
            this.action = action;
        }

        @Override
        public Component valueText(TranslationResolver tr, SimpleGuiDefinition definition, boolean capturingKey) {
            return tr.tr(this.valueTranslationKey);
        }

        @Override
        public void increment(boolean largeStep) {
            this.action.run();
        }

        @Override
        public void decrement(boolean largeStep) {
            this.action.run();
        }
    }

    /**
     * An on/off row for one food item. It shows the block text when the item id is in the draft
     * blacklist and the true text otherwise.
     */
    private static final class FoodBlacklistSetting extends SimpleGuiDefinition.SettingEntry {
        private final String itemId;
        private final EditableConfig draft;

        private FoodBlacklistSetting(String tabId, String translationKey, String itemId, EditableConfig draft) {
            super(tabId, translationKey);
            this.itemId = itemId;
            this.draft = draft;
        }

        @Override
        public Component valueText(TranslationResolver tr, SimpleGuiDefinition definition, boolean capturingKey) {
            return this.draft.isBlocked(this.itemId)
                    ? tr.tr("config.automaticallyeat.value.block")
                    : tr.tr("config.automaticallyeat.value.true");
        }

        @Override
        public void increment(boolean largeStep) {
            // Flips membership, so stepping either way toggles the item between blocked and
            // allowed.
            this.draft.setBlocked(this.itemId, !this.draft.isBlocked(this.itemId));
        }

        @Override
        public void decrement(boolean largeStep) {
            this.increment(largeStep);
        }

        @Override
        public int valueColor() {
            // Opaque ARGB colours, one for blocked and one for allowed, so the state can be told
            // apart at a glance.
            return this.draft.isBlocked(this.itemId) ? 0xFFFF5555 : 0xFF55FF55;
        }
    }

    /**
     * A plain mutable copy of the config fields. The screen edits this copy while the static
     * config keeps its values until applyToConfig runs.
     */
    private static class EditableConfig {
        double targetHunger;
        double minHunger;
        boolean enabled;
        boolean allowOffhand;
        boolean scanInventory;
        boolean eatWhileWalking;
        boolean eatInGui;
        boolean allowHunger;
        boolean allowPoison;
        boolean allowChorus;
        int swapSlot;
        AutomaticallyEatConfig.SortMode sortMode;
        List<String> blackList;

        static EditableConfig fromConfig() {
            EditableConfig editable = new EditableConfig();
            editable.targetHunger = AutomaticallyEatConfig.targetHunger;
            editable.minHunger = AutomaticallyEatConfig.minHunger;
            editable.enabled = AutomaticallyEatConfig.enabled;
            editable.allowOffhand = AutomaticallyEatConfig.allowOffhand;
            editable.scanInventory = AutomaticallyEatConfig.scanInventory;
            editable.eatWhileWalking = AutomaticallyEatConfig.eatWhileWalking;
            editable.eatInGui = AutomaticallyEatConfig.eatInGui;
            editable.allowHunger = AutomaticallyEatConfig.allowHunger;
            editable.allowPoison = AutomaticallyEatConfig.allowPoison;
            editable.allowChorus = AutomaticallyEatConfig.allowChorus;
            editable.swapSlot = AutomaticallyEatConfig.swapSlot;
            editable.sortMode = AutomaticallyEatConfig.sortMode;
            // The list is copied, so toggles in the draft do not change the live blacklist before
            // save. It also makes the list an ArrayList that add, remove and clear can use.
            editable.blackList = new ArrayList<>(AutomaticallyEatConfig.blackList);
            return editable;
        }

        void applyToConfig() {
            AutomaticallyEatConfig.targetHunger = this.targetHunger;
            AutomaticallyEatConfig.minHunger = this.minHunger;
            AutomaticallyEatConfig.enabled = this.enabled;
            AutomaticallyEatConfig.allowOffhand = this.allowOffhand;
            AutomaticallyEatConfig.scanInventory = this.scanInventory;
            AutomaticallyEatConfig.eatWhileWalking = this.eatWhileWalking;
            AutomaticallyEatConfig.eatInGui = this.eatInGui;
            AutomaticallyEatConfig.allowHunger = this.allowHunger;
            AutomaticallyEatConfig.allowPoison = this.allowPoison;
            AutomaticallyEatConfig.allowChorus = this.allowChorus;
            AutomaticallyEatConfig.swapSlot = this.swapSlot;
            AutomaticallyEatConfig.sortMode = this.sortMode;
            // Passing through a LinkedHashSet drops duplicate ids but keeps first-seen order: [a,
            // b, a] becomes [a, b]. A new list is stored, so later draft edits do not reach the
            // config without another save.
            AutomaticallyEatConfig.blackList = new ArrayList<>(new LinkedHashSet<>(this.blackList));
        }

        /**
         * Only the draft changes here; the static config keeps its values unless the save callback
         * runs after this.
         */
        void resetToDefaults() {
            this.targetHunger = 20.0D;
            this.minHunger = 13.0D;
            this.enabled = true;
            this.allowOffhand = true;
            this.scanInventory = true;
            this.eatWhileWalking = false;
            this.eatInGui = true;
            this.allowHunger = true;
            this.allowPoison = false;
            this.allowChorus = false;
            this.swapSlot = 8;
            this.sortMode = AutomaticallyEatConfig.SortMode.SATURATION;
            this.blackList.clear();
        }

        boolean isBlocked(String itemId) {
            return this.blackList.contains(itemId);
        }

        /**
         * Adding first checks membership, so an id is never added twice. Removal uses
         * remove(Object), matching by value, not by index.
         */
        void setBlocked(String itemId, boolean blocked) {
            if (blocked) {
                if (!this.blackList.contains(itemId)) {
                    this.blackList.add(itemId);
                }
            } else {
                this.blackList.remove(itemId);
            }
        }
    }

    /**
     * Holds the registry id used as the blacklist key, the description key used as the row label,
     * and the translated name used only for sorting.
     */
    private record FoodItemEntry(String itemId, String translationKey, String displayName) {
    }
}
