// Stand-in for SimpleGuiAPI, the screen library, on Minecraft 1.21.x (not the library): turns a key into text.
package JP.BrileTec.simpleguiapi.api;

import net.minecraft.class_2561;

@FunctionalInterface
public interface TranslationResolver {
    class_2561 tr(String key);
}
