// Stand-in for Minecraft 1.21.x under its run-time names (not the game): keys by name and code (InputUtil).
package net.minecraft;

import java.util.Locale;

public final class class_3675 {
    public static final class_306 field_16237 = new class_306(class_307.KEYSYM, -1);

    private class_3675() {
    }

    /**
     * Reads names such as key.keyboard.g or key.keyboard.f6; letters and digits take their
     * character code, F1 to F12 the codes 290 to 301, anything else is unknown.
     */
    public static class_306 method_15981(String name) {
        String prefix = "key.keyboard.";
        if (!name.startsWith(prefix)) {
            return field_16237;
        }
        String rest = name.substring(prefix.length());
        if (rest.length() == 1 && Character.isLetterOrDigit(rest.charAt(0))) {
            return new class_306(class_307.KEYSYM, rest.toUpperCase(Locale.ROOT).charAt(0));
        }
        if (rest.matches("f([1-9]|1[0-2])")) {
            return new class_306(class_307.KEYSYM, 289 + Integer.parseInt(rest.substring(1)));
        }
        return field_16237;
    }

    public enum class_307 {
        KEYSYM,
        MOUSE
    }

    public record class_306(class_307 type, int method_1444) {
        public String method_1441() {
            if (this.method_1444 == -1) {
                return "key.keyboard.unknown";
            }
            // The game names mouse button 1 key.mouse.right; this stub gives key.mouse.1.
            if (this.type == class_307.MOUSE) {
                return "key.mouse." + this.method_1444;
            }
            if (this.method_1444 >= 290) {
                return "key.keyboard.f" + (this.method_1444 - 289);
            }
            return "key.keyboard." + Character.toLowerCase((char) this.method_1444);
        }
    }
}
