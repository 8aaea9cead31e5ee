// Stand-in for Minecraft's TextFormatting: each is its section-sign formatting code.
package net.minecraft.util.text;

public enum TextFormatting {
    RED('c'), GREEN('a'), GOLD('6'), WHITE('f'), YELLOW('e'), BOLD('l'), ITALIC('o'), RESET('r');

    private final char code;

    TextFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
