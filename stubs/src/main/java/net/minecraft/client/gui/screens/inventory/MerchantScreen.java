// Stand-in for Minecraft, not the real thing.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.inventory.MerchantMenu;

/** The trading panel, centred in the window; the mouse wheel moves scrollOff. */
public class MerchantScreen extends AbstractContainerScreen<MerchantMenu> {
    private int scrollOff;

    public MerchantScreen(MerchantMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void init() {
        imageWidth = 276;
        imageHeight = 166;
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Draws only a plain panel; the real screen draws its texture, offer buttons and slots.
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
    }

    /** A click outside the panel throws away the stack carried on the cursor. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        boolean outside = event.x() < leftPos || event.y() < topPos || event.x() >= leftPos + imageWidth
                || event.y() >= topPos + imageHeight;
        if (outside) menu.setCarried(ItemStack.EMPTY);
        return outside;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        scrollOff = Mth.clamp(scrollOff - (int) scrollY, 0, Math.max(0, menu.getOffers().size() - 7));
        return true;
    }
}
