// Stand-in for Minecraft 1.21.x under its run-time names (not the game): text; a translatable text shows its key (Text).
package net.minecraft;

public final class class_2561 {
    private final String text;

    private class_2561(String text) {
        this.text = text;
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key);
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text);
    }

    public String getString() {
        return this.text;
    }
}
