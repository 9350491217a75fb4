// Stand-in for SimpleGuiAPI, the screen library, on Minecraft 26.x (not the library): turns a key into text.
package JP.BrileTec.simpleguiapi.api;

import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface TranslationResolver {
    Component tr(String key);
}
