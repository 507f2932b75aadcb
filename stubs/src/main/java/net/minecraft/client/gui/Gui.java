// Stand-in for Minecraft, not the real thing.
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

public class Gui {
    /**
     * Fixed here; real GUI size follows the window.
     */
    public final int width = 480;
    public final int height = 270;
    private final Font font = new Font();
    private AbstractContainerScreen<?> screen;

    public AbstractContainerScreen<?> screen() {
        return screen;
    }

    public void setScreen(AbstractContainerScreen<?> screen) {
        this.screen = screen;
        if (screen != null) screen.open(font, width, height);
    }
}
