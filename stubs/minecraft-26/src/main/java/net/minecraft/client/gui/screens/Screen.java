// Stand-in for Minecraft 26.x (not the game): a screen that knows its client once shown.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;

public class Screen {
    protected Minecraft minecraft;

    public void init(Minecraft minecraft) {
        this.minecraft = minecraft;
    }
}
