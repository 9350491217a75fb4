// Stand-in for Minecraft 1.21.x under its run-time names (not the game): consuming gives effects (ApplyEffectsConsumeEffect).
package net.minecraft;

import java.util.List;

public record class_10132(List<class_1293> comp_3094) implements class_10134 {
}
