// Stand-in for Minecraft 1.21.x under its run-time names (not the game): a registry of values by id, in the order they were added (DefaultedRegistry).
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_7922<T> implements Iterable<T> {
    private final Map<T, class_2960> keys = new LinkedHashMap<>();

    <V extends T> V add(class_2960 id, V value) {
        this.keys.put(value, id);
        return value;
    }

    /**
     * Unlike the game, unknown values give null.
     */
    public class_2960 method_10221(T value) {
        return this.keys.get(value);
    }

    @Override
    public Iterator<T> iterator() {
        return this.keys.keySet().iterator();
    }
}
