// Stand-in for Minecraft's DisplayInfo: an advancement's title and description.
package net.minecraft.advancements;

import net.minecraft.util.text.ITextComponent;

/**
 * Lacks the icon and frame that Minecraft's DisplayInfo holds.
 */
public class DisplayInfo {
    private final ITextComponent title;
    private final ITextComponent description;

    public DisplayInfo(ITextComponent title, ITextComponent description) {
        this.title = title;
        this.description = description;
    }

    public ITextComponent func_192297_a() {
        return title;
    }

    public ITextComponent func_193222_b() {
        return description;
    }
}
