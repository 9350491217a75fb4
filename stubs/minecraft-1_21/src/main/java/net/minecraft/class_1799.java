// Stand-in for Minecraft 1.21.x under its run-time names (not the game): a stack of items (ItemStack).
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return this.item == null || this.item == class_1802.field_8162 || this.count <= 0;
    }

    public class_1792 method_7909() {
        return this.method_7960() ? class_1802.field_8162 : this.item;
    }

    public int method_7947() {
        return this.method_7960() ? 0 : this.count;
    }

    public void method_7934(int amount) {
        this.count -= amount;
    }

    /**
     * Reads only the item's default components, since stacks here have none of their own, unlike
     * the game's stacks.
     */
    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<T> type) {
        return this.method_7960() ? null : (T) this.item.components.get(type);
    }

    public boolean method_57826(class_9331<?> type) {
        return this.method_58694(type) != null;
    }
}
