// Stand-in for Minecraft 26.x (not the game): air, a few vanilla foods with their real values and effects, and one non-food.
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;
import net.minecraft.world.item.consume_effects.ConsumeEffect;
import net.minecraft.world.item.consume_effects.TeleportRandomlyConsumeEffect;

public final class Items {
    public static final Item AIR = register("air", Map.of());
    public static final Item APPLE = food("apple", 4, 2.4F);
    public static final Item BREAD = food("bread", 5, 6.0F);
    public static final Item COOKED_BEEF = food("cooked_beef", 8, 12.8F);
    public static final Item GOLDEN_CARROT = food("golden_carrot", 6, 14.4F);
    /**
     * Unlike the game, where rotten flesh gives Hunger for 30 seconds with an 80% chance, this
     * effect has no chance and no duration.
     */
    public static final Item ROTTEN_FLESH = food("rotten_flesh", 4, 0.8F,
            new ApplyStatusEffectsConsumeEffect(List.of(new MobEffectInstance(MobEffects.HUNGER))));
    /**
     * The game's spider eye poisons for 5 seconds; no duration is passed here.
     */
    public static final Item SPIDER_EYE = food("spider_eye", 2, 3.2F,
            new ApplyStatusEffectsConsumeEffect(List.of(new MobEffectInstance(MobEffects.POISON))));
    public static final Item CHORUS_FRUIT = food("chorus_fruit", 4, 2.4F, new TeleportRandomlyConsumeEffect());
    public static final Item STICK = register("stick", Map.of());

    private Items() {
    }

    private static Item food(String name, int nutrition, float saturation, ConsumeEffect... effects) {
        return register(name, Map.of(
                DataComponents.FOOD, new FoodProperties(nutrition, saturation),
                DataComponents.CONSUMABLE, new Consumable(List.of(effects))));
    }

    private static Item register(String name, Map<DataComponentType<?>, Object> components) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name), new Item("item.minecraft." + name, components));
    }
}
