// Stand-in for Minecraft 1.21.x under its run-time names (not the game): the options with the use key and the key-mapping list (GameOptions).
package net.minecraft;

import java.io.File;

public class class_315 {
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.MOUSE, 1, "key.categories.gameplay");
    // Final in the game; left open here so a host can do what the mod's mixin does.
    public class_304[] field_1839 = {this.field_1904};

    /**
     * Unlike the game, loads no options file.
     */
    public class_315(class_310 minecraft, File gameDirectory) {
    }
}
