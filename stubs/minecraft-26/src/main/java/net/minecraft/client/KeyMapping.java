// Stand-in for Minecraft 26.x (not the game): a key mapping with its click count.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new HashMap<>();
    private static final Map<InputConstants.Key, KeyMapping> MAP = new HashMap<>();

    private final String name;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    /**
     * The category argument is ignored in this stub, unlike the game, which keeps it on the
     * mapping.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.key = keyCode == -1 ? InputConstants.UNKNOWN : new InputConstants.Key(type, keyCode);
        ALL.put(name, this);
        MAP.put(this.key, this);
    }

    /**
     * What the keyboard does when a key goes down: the mapping bound to it counts a click.
     */
    public static void click(InputConstants.Key key) {
        KeyMapping mapping = MAP.get(key);
        if (mapping != null) {
            mapping.clickCount++;
        }
    }

    public static void resetMapping() {
        MAP.clear();
        for (KeyMapping mapping : ALL.values()) {
            MAP.put(mapping.key, mapping);
        }
    }

    public String getName() {
        return this.name;
    }

    public boolean consumeClick() {
        if (this.clickCount == 0) {
            return false;
        }
        this.clickCount--;
        return true;
    }

    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    public boolean isUnbound() {
        return this.key.equals(InputConstants.UNKNOWN);
    }

    public String saveString() {
        return this.key.getName();
    }

    public void setDown(boolean down) {
        this.isDown = down;
    }

    public boolean isDown() {
        return this.isDown;
    }

    public record Category(Identifier id) {
    }
}
