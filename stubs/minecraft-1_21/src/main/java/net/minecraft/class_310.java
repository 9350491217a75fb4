// Stand-in for Minecraft 1.21.x under its run-time names (not the game): the client, its world, player, screen and tick (MinecraftClient).
package net.minecraft;

import java.io.File;

public class class_310 {
    public final File field_1697;
    public final class_315 field_1690;
    public class_1657 field_1724;
    public class_638 field_1687;
    public class_636 field_1761;
    public class_437 field_1755;

    public class_310(File gameDirectory) {
        this.field_1697 = gameDirectory;
        this.field_1690 = new class_315(this, gameDirectory);
    }

    /**
     * The old screen gets no removed() call here, unlike the game.
     */
    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this);
        }
    }

    /**
     * Letting go of the use key ends the use; otherwise the player's item use goes on.
     */
    public void method_1574() {
        if (this.field_1724 == null) {
            return;
        }
        if (this.field_1724.method_6115() && !this.field_1690.field_1904.method_1434()) {
            this.field_1724.method_6075();
        }
        this.field_1724.method_5773();
    }
}
