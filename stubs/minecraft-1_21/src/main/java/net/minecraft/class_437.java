// Stand-in for Minecraft 1.21.x under its run-time names (not the game): a screen that knows its client once shown (Screen).
package net.minecraft;

public class class_437 {
    protected class_310 field_22787;

    public void method_25423(class_310 client) {
        this.field_22787 = client;
    }
}
