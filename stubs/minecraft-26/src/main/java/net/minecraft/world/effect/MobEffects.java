// Stand-in for Minecraft 26.x (not the game): the effects the mod checks.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder HUNGER = new Holder();
    public static final Holder POISON = new Holder();

    private MobEffects() {
    }
}
