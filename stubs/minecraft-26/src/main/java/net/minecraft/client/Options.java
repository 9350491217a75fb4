// Stand-in for Minecraft 26.x (not the game): the options with the use key and the key-mapping list.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.File;

import net.minecraft.resources.Identifier;

public class Options {
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1,
            new KeyMapping.Category(Identifier.withDefaultNamespace("gameplay")));
    // Final in the game; left open here so a host can do what the mod's mixin does.
    public KeyMapping[] keyMappings = {this.keyUse};

    /**
     * Reads no options file, unlike the game.
     */
    public Options(Minecraft minecraft, File gameDirectory) {
    }
}
