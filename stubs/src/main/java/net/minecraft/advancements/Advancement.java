// Stand-in for Minecraft's Advancement: its display, null for a hidden one.
package net.minecraft.advancements;

public class Advancement {
    private final DisplayInfo display;

    public Advancement(DisplayInfo display) {
        this.display = display;
    }

    public DisplayInfo func_192068_c() {
        return display;
    }
}
