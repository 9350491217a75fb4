// Stand-in for SimpleGuiAPI, the screen library, on Minecraft 1.21.x (not the library): the config screen; its caller reads rows and presses its buttons.
package JP.BrileTec.simpleguiapi.client;

import JP.BrileTec.simpleguiapi.api.SimpleGuiDefinition;
import JP.BrileTec.simpleguiapi.api.TranslationResolver;

import java.util.List;

import net.minecraft.class_437;

public class SimpleGuiConfigScreen extends class_437 {
    private final class_437 parent;
    private final SimpleGuiDefinition definition;
    private final TranslationResolver tr;

    public SimpleGuiConfigScreen(class_437 parent, SimpleGuiDefinition definition, TranslationResolver tr) {
        this.parent = parent;
        this.definition = definition;
        this.tr = tr;
    }

    /**
     * The rows a tab shows: its own, or every row for the all-tab.
     */
    public List<SimpleGuiDefinition.SettingEntry> rows(String tabId) {
        boolean all = this.definition.tabs().stream().anyMatch(tab -> tab.id().equals(tabId) && tab.showsAll());
        return this.definition.entries().stream().filter(entry -> all || entry.tabId().equals(tabId)).toList();
    }

    public String label(SimpleGuiDefinition.SettingEntry entry) {
        return this.tr.tr(entry.translationKey()).getString();
    }

    public String value(SimpleGuiDefinition.SettingEntry entry) {
        return entry.valueText(this.tr, this.definition, false).getString();
    }

    public int colour(SimpleGuiDefinition.SettingEntry entry) {
        return entry.valueColor();
    }

    public void step(SimpleGuiDefinition.SettingEntry entry, boolean up) {
        if (up) {
            entry.increment(false);
        } else {
            entry.decrement(false);
        }
    }

    public void save() {
        this.definition.callbacks().save().run();
        this.field_22787.method_1507(this.parent);
    }

    public void reset() {
        this.definition.callbacks().reset().run();
    }

    public void cancel() {
        this.definition.callbacks().close().run();
        this.field_22787.method_1507(this.parent);
    }
}
