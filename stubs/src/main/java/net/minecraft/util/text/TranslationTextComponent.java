// Stand-in for Minecraft's TranslationTextComponent: the stand-in has no translations, and a key
// without one shows as itself, as in Minecraft.
package net.minecraft.util.text;

public class TranslationTextComponent extends StringTextComponent {
    public TranslationTextComponent(String key) {
        super(key);
    }
}
