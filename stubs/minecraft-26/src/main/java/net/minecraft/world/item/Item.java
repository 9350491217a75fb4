// Stand-in for Minecraft 26.x (not the game): an item and its default components.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.core.component.DataComponentType;

public class Item {
    final Map<DataComponentType<?>, Object> components;
    private final String descriptionId;

    Item(String descriptionId, Map<DataComponentType<?>, Object> components) {
        this.descriptionId = descriptionId;
        this.components = components;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this, 1);
    }

    public String getDescriptionId() {
        return this.descriptionId;
    }
}
