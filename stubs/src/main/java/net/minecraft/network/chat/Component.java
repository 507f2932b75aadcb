// Stand-in for Minecraft, not the real thing.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Component {
    private final String text;
    private ChatFormatting style;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public String getString() {
        return text;
    }

    public Component withStyle(ChatFormatting style) {
        // Replaces any earlier style, where Minecraft merges formats.
        this.style = style;
        return this;
    }

    @Override
    public String toString() {
        return style == null ? text : style.name().toLowerCase() + "(" + text + ")";
    }
}
