/*
 * Builds the client settings screen for the auto-eat options. When the definition is built, the
 * static config is copied into a draft; the settings entries read and write that draft through
 * getter and setter lambdas or a direct reference. Only the save callback copies the draft back
 * into the config and persists it. The list tab has one block toggle per food item found in the
 * item registry, or one placeholder entry when none are found.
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

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3532;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

@Environment(EnvType.CLIENT)
public final class AutomaticallyeatConfigScreenFactory {
	private AutomaticallyeatConfigScreenFactory() {
	}

	/**
	 * Each call builds a new definition and so a new draft from the current config, which means
	 * unsaved edits from an earlier screen are not carried into this one.
	 */
	public static class_437 createConfigScreen(class_437 parent) {
		return new SimpleGuiConfigScreen(parent, createDefinition(), class_2561::method_43471);
	}

	private static SimpleGuiDefinition createDefinition() {
		EditableConfig draft = EditableConfig.fromConfig();
		// The first callback applies the draft before calling save, so what gets saved is the
		// edited values; swapping the two steps would save the old values. The second callback
		// resets only the draft, so defaults reach the config only through a later apply. The
		// third does nothing.
		SimpleGuiCallbacks callbacks = SimpleGuiCallbacks.of(() -> {
			draft.applyToConfig();
			AutomaticallyEatConfig.save();
		}, draft::resetToDefaults, () -> {
		});

		// The swap slot entry shows swapSlot plus one, so the stored index 8 displays as 9. A GUI
		// value of 4.0 is rounded to 4, and minus one gives index 3, which is passed through
		// method_15340 with the bounds 0 and 8 before it is stored.
		SimpleGuiDefinition.Builder builder = SimpleGuiDefinition.builder("config.automaticallyeat.title")
				.addTab(SimpleGuiTab.allTab("all", "simpleguiapi.tab.all"))
				.addTab(SimpleGuiTab.of("general", "config.automaticallyeat.category.general"))
				.addTab(SimpleGuiTab.of("advanced", "config.automaticallyeat.category.advanced"))
				.addTab(SimpleGuiTab.of("list", "config.automaticallyeat.category.list"))
				.addEntry(new SimpleGuiDefinition.BooleanSetting(
						"general",
						"config.automaticallyeat.option.enabled",
						() -> draft.enabled,
						value -> draft.enabled = value))
				.addEntry(new SimpleGuiDefinition.DoubleSetting(
						"general",
						"config.automaticallyeat.option.target_hunger",
						() -> draft.targetHunger,
						value -> draft.targetHunger = value,
						0.5D,
						0.0D,
						20.0D,
						"%.1f"))
				.addEntry(new SimpleGuiDefinition.DoubleSetting(
						"general",
						"config.automaticallyeat.option.min_hunger",
						() -> draft.minHunger,
						value -> draft.minHunger = value,
						0.5D,
						0.0D,
						20.0D,
						"%.1f"))
				.addEntry(new SortModeSetting(
						"general",
						"config.automaticallyeat.option.priority_mode",
						() -> draft.sortMode,
						value -> draft.sortMode = value))
				.addEntry(new SimpleGuiDefinition.BooleanSetting(
						"general",
						"config.automaticallyeat.option.allow_offhand",
						() -> draft.allowOffhand,
						value -> draft.allowOffhand = value))
				.addEntry(new SimpleGuiDefinition.BooleanSetting(
						"general",
						"config.automaticallyeat.option.scan_inventory",
						() -> draft.scanInventory,
						value -> draft.scanInventory = value))
				.addEntry(new SimpleGuiDefinition.BooleanSetting(
						"general",
						"config.automaticallyeat.option.eat_while_walking",
						() -> draft.eatWhileWalking,
						value -> draft.eatWhileWalking = value))
				.addEntry(new SimpleGuiDefinition.BooleanSetting(
						"general",
						"config.automaticallyeat.option.eat_in_gui",
						() -> draft.eatInGui,
						value -> draft.eatInGui = value))
				.addEntry(new SimpleGuiDefinition.BooleanSetting(
						"general",
						"config.automaticallyeat.option.allow_hunger",
						() -> draft.allowHunger,
						value -> draft.allowHunger = value))
				.addEntry(new SimpleGuiDefinition.BooleanSetting(
						"general",
						"config.automaticallyeat.option.allow_poison",
						() -> draft.allowPoison,
						value -> draft.allowPoison = value))
				.addEntry(new SimpleGuiDefinition.BooleanSetting(
						"general",
						"config.automaticallyeat.option.allow_chorus",
						() -> draft.allowChorus,
						value -> draft.allowChorus = value))
				// Shown as hotbar slot 1-9, stored as index 0-8
				.addEntry(new SimpleGuiDefinition.DoubleSetting(
						"advanced",
						"config.automaticallyeat.option.swap_slot",
						() -> draft.swapSlot + 1.0D,
						value -> draft.swapSlot = class_3532.method_15340((int) Math.round(value) - 1, 0, 8),
						1.0D,
						1.0D,
						9.0D,
						"%.0f"))
				.callbacks(callbacks);

		// Food entries are gathered each time a definition is built, so the list matches the
		// registry at the moment the screen opens.
		List<FoodItemEntry> foodEntries = collectFoodEntries();
		// With no food found, a placeholder whose action is a no-op is added so the list tab still
		// shows a row instead of being empty.
		if (foodEntries.isEmpty()) {
			builder.addEntry(new ActionSettingEntry(
					"list",
					"config.automaticallyeat.option.food_list_empty",
					"config.automaticallyeat.value.none",
					() -> {
					}));
		} else {
			// Entries arrive already sorted, and each toggle shares the same draft, so its changes
			// are kept or dropped together with the other settings.
			for (FoodItemEntry foodEntry : foodEntries) {
				builder.addEntry(new FoodBlacklistSetting(
						"list",
						foodEntry.translationKey(),
						foodEntry.itemId(),
						draft));
			}
		}

		return builder.build();
	}

	/**
	 * Walks every item in class_7923.field_41178 except class_1802.field_8162. An item is kept
	 * only if its default stack has at least one of the two class_9334 components checked below.
	 */
	private static List<FoodItemEntry> collectFoodEntries() {
		List<FoodItemEntry> entries = new ArrayList<>();
		for (class_1792 item : class_7923.field_41178) {
			if (item == class_1802.field_8162) {
				continue;
			}

			class_1799 defaultStack;
			// A failure while building one item's default stack skips that item rather than
			// aborting the whole screen; the component check below is guarded the same way.
			try {
				defaultStack = item.method_7854();
			} catch (RuntimeException | LinkageError ignored) {
				continue;
			}

			try {
				if (!defaultStack.method_57826(class_9334.field_50075)
						&& !defaultStack.method_57826(class_9334.field_53964)) {
					continue;
				}
			} catch (RuntimeException | LinkageError ignored) {
				continue;
			}

			// The display name is resolved here, once, so the sort below and the row labels use
			// the text for the language active at build time.
			entries.add(new FoodItemEntry(
					class_7923.field_41178.method_10221(item).toString(),
					item.method_7876(),
					class_2561.method_43471(item.method_7876()).getString()));
		}

		// Names compare case-insensitively, and ties fall back to the item id, so items that share
		// a display name still get a fixed order between openings.
		entries.sort(Comparator
				.comparing(FoodItemEntry::displayName, String.CASE_INSENSITIVE_ORDER)
				.thenComparing(FoodItemEntry::itemId));
		return entries;
	}

	@Environment(EnvType.CLIENT)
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
			// The blacklist is copied so toggling rows changes only the draft list and leaves the
			// live config list alone until apply.
			editable.blackList = new ArrayList<>(AutomaticallyEatConfig.blackList);
			return editable;
		}

		void applyToConfig() {
			AutomaticallyEatConfig.targetHunger = targetHunger;
			AutomaticallyEatConfig.minHunger = minHunger;
			AutomaticallyEatConfig.enabled = enabled;
			AutomaticallyEatConfig.allowOffhand = allowOffhand;
			AutomaticallyEatConfig.scanInventory = scanInventory;
			AutomaticallyEatConfig.eatWhileWalking = eatWhileWalking;
			AutomaticallyEatConfig.eatInGui = eatInGui;
			AutomaticallyEatConfig.allowHunger = allowHunger;
			AutomaticallyEatConfig.allowPoison = allowPoison;
			AutomaticallyEatConfig.allowChorus = allowChorus;
			AutomaticallyEatConfig.swapSlot = swapSlot;
			AutomaticallyEatConfig.sortMode = sortMode;
			// Passing through LinkedHashSet drops duplicates but keeps first-seen order, so [a, b,
			// a] becomes [a, b]. Wrapping the result in a new list also keeps the config from
			// sharing the draft's list object.
			AutomaticallyEatConfig.blackList = new ArrayList<>(new LinkedHashSet<>(blackList));
		}

		/**
		 * Changes only the draft, so the values reach the config only when the save callback
		 * applies them. The blacklist is cleared in place, and that is the draft's own copy.
		 */
		void resetToDefaults() {
			targetHunger = 20.0D;
			minHunger = 13.0D;
			enabled = true;
			allowOffhand = true;
			scanInventory = true;
			eatWhileWalking = false;
			eatInGui = true;
			allowHunger = true;
			allowPoison = false;
			allowChorus = false;
			swapSlot = 8;
			sortMode = AutomaticallyEatConfig.SortMode.SATURATION;
			blackList.clear();
		}

		boolean isBlocked(String itemId) {
			return blackList.contains(itemId);
		}

		/**
		 * Adding checks for presence first, so repeated blocking never duplicates an id.
		 * Unblocking an id that is not in the list leaves the list unchanged.
		 */
		void setBlocked(String itemId, boolean blocked) {
			if (blocked) {
				if (!blackList.contains(itemId)) {
					blackList.add(itemId);
				}
			} else {
				blackList.remove(itemId);
			}
		}
	}

	@Environment(EnvType.CLIENT)
	private static final class SortModeSetting extends SimpleGuiDefinition.SettingEntry {
		private final Supplier<AutomaticallyEatConfig.SortMode> getter;
		private final Consumer<AutomaticallyEatConfig.SortMode> setter;

		private SortModeSetting(
				String tabId,
				String translationKey,
				Supplier<AutomaticallyEatConfig.SortMode> getter,
				Consumer<AutomaticallyEatConfig.SortMode> setter) {
			super(tabId, translationKey);
			this.getter = getter;
			this.setter = setter;
		}

		@Override
		public class_2561 valueText(TranslationResolver tr, SimpleGuiDefinition definition, boolean capturingKey) {
			AutomaticallyEatConfig.SortMode mode = getter.get();
			// The enum name is lower-cased with Locale.ROOT so the translation key does not change
			// with the system locale.
			return tr.tr("config.automaticallyeat.enum.sortmode." + mode.name().toLowerCase(Locale.ROOT));
		}

		@Override
		public void increment(boolean largeStep) {
			cycle(1);
		}

		@Override
		public void decrement(boolean largeStep) {
			cycle(-1);
		}

		private void cycle(int delta) {
			AutomaticallyEatConfig.SortMode[] values = AutomaticallyEatConfig.SortMode.values();
			int current = getter.get().ordinal();
			// Adding values.length keeps the left operand non-negative, because Java's % keeps the
			// sign of the dividend. For example, with three constants at ordinal 0 and a delta of
			// -1, (0 - 1 + 3) % 3 gives 2, so the cycle wraps to the last constant.
			int next = (current + delta + values.length) % values.length;
			setter.accept(values[next]);
		}
	}

	/**
	 * Carries the registry id used as the blacklist key, the translation key used as the row
	 * label, and the resolved name used only for sorting.
	 */
	@Environment(EnvType.CLIENT)
	private record FoodItemEntry(String itemId, String translationKey, String displayName) {
	}

	@Environment(EnvType.CLIENT)
	private static final class FoodBlacklistSetting extends SimpleGuiDefinition.SettingEntry {
		private final String itemId;
		private final EditableConfig draft;

		private FoodBlacklistSetting(String tabId, String translationKey, String itemId, EditableConfig draft) {
			super(tabId, translationKey);
			this.itemId = itemId;
			this.draft = draft;
		}

		@Override
		public class_2561 valueText(TranslationResolver tr, SimpleGuiDefinition definition, boolean capturingKey) {
			return draft.isBlocked(itemId)
					? tr.tr("config.automaticallyeat.value.block")
					: tr.tr("config.automaticallyeat.value.true");
		}

		@Override
		public void increment(boolean largeStep) {
			draft.setBlocked(itemId, !draft.isBlocked(itemId));
		}

		@Override
		public void decrement(boolean largeStep) {
			// Both directions flip the same state, since a toggle has no order.
			increment(largeStep);
		}

		@Override
		public int valueColor() {
			// Gives the value text one color when the item is blocked and another when it is
			// allowed, so the two states are easy to tell apart in the list.
			return draft.isBlocked(itemId) ? 0xFFFF5555 : 0xFF55FF55;
		}
	}

	@Environment(EnvType.CLIENT)
	private static final class ActionSettingEntry extends SimpleGuiDefinition.SettingEntry {
		private final String valueTranslationKey;
		private final Runnable action;

		private ActionSettingEntry(String tabId, String translationKey, String valueTranslationKey, Runnable action) {
			super(tabId, translationKey);
			this.valueTranslationKey = valueTranslationKey;
			this.action = action;
		}

		@Override
		public class_2561 valueText(TranslationResolver tr, SimpleGuiDefinition definition, boolean capturingKey) {
			return tr.tr(valueTranslationKey);
		}

		@Override
		public void increment(boolean largeStep) {
			action.run();
		}

		@Override
		public void decrement(boolean largeStep) {
			action.run();
		}
	}
}
