// Stand-in for Minecraft 26.x (not the game): the player's food level and saturation.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int getFoodLevel() {
        return this.foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public boolean needsFood() {
        return this.foodLevel < 20;
    }

    public void eat(int nutrition, float saturation) {
        this.foodLevel = Math.min(this.foodLevel + nutrition, 20);
        this.saturationLevel = Math.min(this.saturationLevel + saturation, this.foodLevel);
    }
}
