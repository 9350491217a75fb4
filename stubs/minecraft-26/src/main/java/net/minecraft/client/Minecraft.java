// Stand-in for Minecraft 26.x (not the game): the client, its world, player, screen and tick.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    public final File gameDirectory;
    public final Options options;
    public Player player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public Screen screen;

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        this.options = new Options(this, gameDirectory);
    }

    /**
     * Unlike the game, null only clears the screen here; no title or death screen follows.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this);
        }
    }

    /**
     * Letting go of the use key ends the use; otherwise the player's item use goes on.
     */
    public void tick() {
        if (this.player == null) {
            return;
        }
        if (this.player.isUsingItem() && !this.options.keyUse.isDown()) {
            this.player.releaseUsingItem();
        }
        this.player.tick();
    }
}
