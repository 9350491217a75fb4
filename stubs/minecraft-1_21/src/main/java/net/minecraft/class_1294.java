// Stand-in for Minecraft 1.21.x under its run-time names (not the game): the effects the mod checks (StatusEffects).
package net.minecraft;

public final class class_1294 {
    public static final class_6880 field_5903 = new class_6880();
    public static final class_6880 field_5899 = new class_6880();

    private class_1294() {
    }
}
