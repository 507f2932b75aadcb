// Stand-in for Minecraft, not the real thing.
package net.minecraft;

public enum ChatFormatting {
    RED('c');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    public static ChatFormatting getByCode(char code) {
        for (ChatFormatting f : values()) if (f.code == code) return f;
        return null;
    }
}
