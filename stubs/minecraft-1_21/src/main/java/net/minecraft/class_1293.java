// Stand-in for Minecraft 1.21.x under its run-time names (not the game): an effect a food gives (StatusEffectInstance).
package net.minecraft;

public final class class_1293 {
    private final class_6880 effect;

    public class_1293(class_6880 effect) {
        this.effect = effect;
    }

    public class_6880 method_5579() {
        return this.effect;
    }
}
