// Stand-in for Minecraft 26.x (not the game): keys by name and code.
package com.mojang.blaze3d.platform;

import java.util.Locale;

public final class InputConstants {
    public static final Key UNKNOWN = new Key(Type.KEYBOARD, -1);

    private InputConstants() {
    }

    /**
     * Reads names such as key.keyboard.g or key.keyboard.f6; letters and digits take their
     * character code, F1 to F12 the codes 290 to 301, anything else is unknown.
     */
    public static Key getKey(String name) {
        String prefix = "key.keyboard.";
        if (!name.startsWith(prefix)) {
            return UNKNOWN;
        }
        String rest = name.substring(prefix.length());
        if (rest.length() == 1 && Character.isLetterOrDigit(rest.charAt(0))) {
            return new Key(Type.KEYBOARD, rest.toUpperCase(Locale.ROOT).charAt(0));
        }
        if (rest.matches("f([1-9]|1[0-2])")) {
            return new Key(Type.KEYBOARD, 289 + Integer.parseInt(rest.substring(1)));
        }
        return UNKNOWN;
    }

    public enum Type {
        KEYBOARD,
        MOUSE
    }

    public record Key(Type type, int getValue) {
        public String getName() {
            if (this.getValue == -1) {
                return "key.keyboard.unknown";
            }
            // The game names mouse button 1 key.mouse.right; this stub gives key.mouse.1.
            if (this.type == Type.MOUSE) {
                return "key.mouse." + this.getValue;
            }
            if (this.getValue >= 290) {
                return "key.keyboard.f" + (this.getValue - 289);
            }
            return "key.keyboard." + Character.toLowerCase((char) this.getValue);
        }
    }
}
