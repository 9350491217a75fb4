// Stand-in for Minecraft 26.x (not the game): an effect a food gives.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffectInstance {
    private final Holder effect;

    public MobEffectInstance(Holder effect) {
        this.effect = effect;
    }

    public Holder getEffect() {
        return this.effect;
    }
}
