// Stand-in for Minecraft 1.21.x under its run-time names (not the game): the player's food level and saturation (HungerManager).
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int method_7586() {
        return this.foodLevel;
    }

    public void method_7580(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public boolean method_7587() {
        return this.foodLevel < 20;
    }

    public void method_7585(int nutrition, float saturation) {
        this.foodLevel = Math.min(this.foodLevel + nutrition, 20);
        this.saturationLevel = Math.min(this.saturationLevel + saturation, this.foodLevel);
    }
}
