// Stand-in for Minecraft 26.x (not the game): a registry of values by id, in the order they were added.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class Registry<T> implements Iterable<T> {
    private final Map<T, Identifier> keys = new LinkedHashMap<>();

    /**
     * Duplicate ids are not rejected here, unlike the game.
     */
    public <V extends T> V register(Identifier id, V value) {
        this.keys.put(value, id);
        return value;
    }

    public Identifier getKey(T value) {
        return this.keys.get(value);
    }

    @Override
    public Iterator<T> iterator() {
        return this.keys.keySet().iterator();
    }
}
