// Stand-in for SimpleGuiAPI, the screen library, on Minecraft 1.21.x (not the library): reads and sets the client's screen.
package JP.BrileTec.simpleguiapi.client;

import net.minecraft.class_310;
import net.minecraft.class_437;

public final class SimpleGuiMinecraftCompat {
    private SimpleGuiMinecraftCompat() {
    }

    public static class_437 currentScreen(class_310 client) {
        return client.field_1755;
    }

    public static void setScreen(class_310 client, class_437 screen) {
        client.method_1507(screen);
    }
}
