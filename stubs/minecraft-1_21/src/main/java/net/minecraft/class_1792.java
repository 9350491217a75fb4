// Stand-in for Minecraft 1.21.x under its run-time names (not the game): an item and its default components (Item).
package net.minecraft;

import java.util.Map;

public class class_1792 {
    final Map<class_9331<?>, Object> components;
    private final String descriptionId;

    class_1792(String descriptionId, Map<class_9331<?>, Object> components) {
        this.descriptionId = descriptionId;
        this.components = components;
    }

    public class_1799 method_7854() {
        return new class_1799(this, 1);
    }

    public String method_7876() {
        return this.descriptionId;
    }
}
