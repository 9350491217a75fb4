// Stand-in for Minecraft 1.21.x under its run-time names (not the game): a key mapping with its click count (KeyBinding).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_304 {
    private static final Map<String, class_304> ALL = new HashMap<>();
    private static final Map<class_3675.class_306, class_304> MAP = new HashMap<>();

    private final String name;
    private class_3675.class_306 key;
    private boolean isDown;
    private int clickCount;

    public class_304(String name, class_3675.class_307 type, int keyCode, String category) {
        this.name = name;
        this.key = keyCode == -1 ? class_3675.field_16237 : new class_3675.class_306(type, keyCode);
        ALL.put(name, this);
        MAP.put(this.key, this);
    }

    /**
     * What the keyboard does when a key goes down: the mapping bound to it counts a click.
     */
    public static void method_1420(class_3675.class_306 key) {
        class_304 mapping = MAP.get(key);
        if (mapping != null) {
            mapping.clickCount++;
        }
    }

    public static void method_1426() {
        MAP.clear();
        for (class_304 mapping : ALL.values()) {
            MAP.put(mapping.key, mapping);
        }
    }

    public String method_1431() {
        return this.name;
    }

    public boolean method_1436() {
        if (this.clickCount == 0) {
            return false;
        }
        this.clickCount--;
        return true;
    }

    public void method_1422(class_3675.class_306 key) {
        this.key = key;
    }

    public boolean method_1415() {
        return this.key.equals(class_3675.field_16237);
    }

    public String method_1428() {
        return this.key.method_1441();
    }

    public void method_23481(boolean down) {
        this.isDown = down;
    }

    public boolean method_1434() {
        return this.isDown;
    }
}
