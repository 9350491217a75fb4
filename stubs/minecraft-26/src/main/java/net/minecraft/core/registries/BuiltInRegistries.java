// Stand-in for Minecraft 26.x (not the game): the item registry, filled at start as the game does.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        // Naming the items registers them, as the game's start does.
        Item air = Items.AIR;
    }

    private BuiltInRegistries() {
    }
}
