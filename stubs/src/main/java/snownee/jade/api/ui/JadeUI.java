// Stand-in for Jade, not the real thing.
package snownee.jade.api.ui;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public final class JadeUI {
    public static Element spacer(int width, int height) {
        return new Element("");
    }

    /** A count label such as "\u00a7c5" prints in its colour. */
    public static Element item(ItemStack stack, float scale, String countLabel) {
        Component label = Component.literal(countLabel);
        if (countLabel.startsWith("\u00a7")) {
            label = Component.literal(countLabel.substring(2)).withStyle(ChatFormatting.getByCode(countLabel.charAt(1)));
        }
        return new Element(label + " " + stack.getHoverName().getString());
    }

    public static Element text(Component text) {
        return new Element(text.toString());
    }

    /** The plugin draws a full progress bar as its arrow. */
    public static Element progress(float ratio, Identifier base, Identifier fill, int width, int height, Object a, Object b) {
        return new Element("->");
    }
}
