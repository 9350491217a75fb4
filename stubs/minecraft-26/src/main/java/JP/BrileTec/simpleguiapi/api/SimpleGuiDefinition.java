// Stand-in for SimpleGuiAPI, the screen library, on Minecraft 26.x (not the library): a screen's title, tabs, rows and callbacks.
package JP.BrileTec.simpleguiapi.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public final class SimpleGuiDefinition {
    private final List<SimpleGuiTab> tabs;
    private final List<SettingEntry> entries;
    private final SimpleGuiCallbacks callbacks;

    private SimpleGuiDefinition(List<SimpleGuiTab> tabs, List<SettingEntry> entries, SimpleGuiCallbacks callbacks) {
        this.tabs = tabs;
        this.entries = entries;
        this.callbacks = callbacks;
    }

    public static Builder builder(String titleKey) {
        return new Builder();
    }

    public List<SimpleGuiTab> tabs() {
        return this.tabs;
    }

    public List<SettingEntry> entries() {
        return this.entries;
    }

    public SimpleGuiCallbacks callbacks() {
        return this.callbacks;
    }

    public static final class Builder {
        private final List<SimpleGuiTab> tabs = new ArrayList<>();
        private final List<SettingEntry> entries = new ArrayList<>();
        private SimpleGuiCallbacks callbacks = SimpleGuiCallbacks.of(() -> { }, () -> { }, () -> { });

        public Builder addTab(SimpleGuiTab tab) {
            this.tabs.add(tab);
            return this;
        }

        public Builder addEntry(SettingEntry entry) {
            this.entries.add(entry);
            return this;
        }

        public Builder callbacks(SimpleGuiCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public SimpleGuiDefinition build() {
            return new SimpleGuiDefinition(List.copyOf(this.tabs), List.copyOf(this.entries), this.callbacks);
        }
    }

    public abstract static class SettingEntry {
        private final String tabId;
        private final String translationKey;

        protected SettingEntry(String tabId, String translationKey) {
            this.tabId = tabId;
            this.translationKey = translationKey;
        }

        public String tabId() {
            return this.tabId;
        }

        public String translationKey() {
            return this.translationKey;
        }

        public abstract Component valueText(TranslationResolver tr, SimpleGuiDefinition definition, boolean capturingKey);

        public abstract void increment(boolean largeStep);

        public abstract void decrement(boolean largeStep);

        public int valueColor() {
            return 0xFFFFFFFF;
        }
    }

    public static final class BooleanSetting extends SettingEntry {
        private final Supplier<Boolean> getter;
        private final Consumer<Boolean> setter;

        public BooleanSetting(String tabId, String translationKey, Supplier<Boolean> getter, Consumer<Boolean> setter) {
            super(tabId, translationKey);
            this.getter = getter;
            this.setter = setter;
        }

        @Override
        public Component valueText(TranslationResolver tr, SimpleGuiDefinition definition, boolean capturingKey) {
            return Component.literal(String.valueOf(this.getter.get()));
        }

        @Override
        public void increment(boolean largeStep) {
            this.setter.accept(!this.getter.get());
        }

        @Override
        public void decrement(boolean largeStep) {
            this.increment(largeStep);
        }
    }

    /**
     * Steps by its step and stays within min and max.
     */
    public static final class DoubleSetting extends SettingEntry {
        private final Supplier<Double> getter;
        private final Consumer<Double> setter;
        private final double step;
        private final double min;
        private final double max;
        private final String format;

        public DoubleSetting(String tabId, String translationKey, Supplier<Double> getter, Consumer<Double> setter,
                             double step, double min, double max, String format) {
            super(tabId, translationKey);
            this.getter = getter;
            this.setter = setter;
            this.step = step;
            this.min = min;
            this.max = max;
            this.format = format;
        }

        @Override
        public Component valueText(TranslationResolver tr, SimpleGuiDefinition definition, boolean capturingKey) {
            return Component.literal(String.format(Locale.ROOT, this.format, this.getter.get()));
        }

        @Override
        public void increment(boolean largeStep) {
            this.setter.accept(Math.min(this.max, this.getter.get() + this.step));
        }

        @Override
        public void decrement(boolean largeStep) {
            this.setter.accept(Math.max(this.min, this.getter.get() - this.step));
        }
    }
}
