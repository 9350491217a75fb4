// Stand-in for Minecraft 1.21.x under its run-time names (not the game): a list that takes no null (DefaultedList).
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class class_2371<E> extends AbstractList<E> {
    private final List<E> list = new ArrayList<>();

    public static <E> class_2371<E> method_10211() {
        return new class_2371<>();
    }

    @Override
    public E get(int index) {
        return this.list.get(index);
    }

    @Override
    public int size() {
        return this.list.size();
    }

    /**
     * Unlike the game's list, set and remove throw here.
     */
    @Override
    public void add(int index, E element) {
        this.list.add(index, Objects.requireNonNull(element));
    }
}
