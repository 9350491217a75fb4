// Stand-in for SimpleGuiAPI, the screen library, on Minecraft 26.x (not the library): reads and sets the client's screen.
package JP.BrileTec.simpleguiapi.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class SimpleGuiMinecraftCompat {
    private SimpleGuiMinecraftCompat() {
    }

    public static Screen currentScreen(Minecraft client) {
        return client.screen;
    }

    public static void setScreen(Minecraft client, Screen screen) {
        client.setScreen(screen);
    }
}
