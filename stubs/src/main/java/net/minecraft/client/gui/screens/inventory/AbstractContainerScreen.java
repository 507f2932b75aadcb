// Stand-in for Minecraft, not the real thing.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public abstract class AbstractContainerScreen<T> {
    protected final T menu;
    protected int leftPos;
    protected int topPos;
    protected int imageWidth;
    protected int imageHeight;
    protected Font font;
    public int width;
    public int height;

    /**
     * Drops inventory and title; the real screen keeps its title.
     */
    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        this.menu = menu;
    }

    /** The host shows the screen: size, then init(). */
    public final void open(Font font, int width, int height) {
        this.font = font;
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {
    }

    public abstract void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);

    /**
     * No slot handling here, unlike the real screen.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }
}
