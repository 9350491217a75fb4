// Stand-in for Minecraft 1.21.x under its run-time names (not the game): air, a few vanilla foods with their real values and effects, and one non-food (Items).
package net.minecraft;

import java.util.List;
import java.util.Map;

public final class class_1802 {
    public static final class_1792 field_8162 = register("air", Map.of());
    public static final class_1792 field_8279 = food("apple", 4, 2.4F);
    public static final class_1792 field_8229 = food("bread", 5, 6.0F);
    public static final class_1792 field_8176 = food("cooked_beef", 8, 12.8F);
    public static final class_1792 field_8071 = food("golden_carrot", 6, 14.4F);
    /**
     * The game gives this hunger effect only at an 80% chance, but this effect record has no
     * chance.
     */
    public static final class_1792 field_8511 = food("rotten_flesh", 4, 0.8F,
            new class_10132(List.of(new class_1293(class_1294.field_5903))));
    public static final class_1792 field_8680 = food("spider_eye", 2, 3.2F,
            new class_10132(List.of(new class_1293(class_1294.field_5899))));
    /**
     * The game lets this be eaten on a full food bar, but this food record has no such flag.
     */
    public static final class_1792 field_8233 = food("chorus_fruit", 4, 2.4F, new class_10138());
    public static final class_1792 field_8600 = register("stick", Map.of());

    private class_1802() {
    }

    private static class_1792 food(String name, int nutrition, float saturation, class_10134... effects) {
        return register(name, Map.of(
                class_9334.field_50075, new class_4174(nutrition, saturation),
                class_9334.field_53964, new class_10124(List.of(effects))));
    }

    private static class_1792 register(String name, Map<class_9331<?>, Object> components) {
        return class_7923.field_41178.add(class_2960.method_60656(name), new class_1792("item.minecraft." + name, components));
    }
}
