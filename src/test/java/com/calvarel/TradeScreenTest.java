/*
 * Checks the eye buttons the mod adds in a column left of the trading panel: a left click on a
 * row's button toggles that offer in TradeVisibilityState, the hovered button and a red cross are
 * drawn, rows map to offers through the scroll offset, and other clicks change nothing. Each
 * villager is expected to start with nothing hidden.
 */
package com.calvarel;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import org.junit.jupiter.api.Test;

class TradeScreenTest {
    private static Villager villagerWith(int offerCount) {
        MerchantOffer[] offers = new MerchantOffer[offerCount];
        // Offer i costs i + 1 emeralds, so no two offers are equal.
        for (int i = 0; i < offerCount; i++) offers[i] = Host.offer(i + 1, Items.EMERALD, Host.item(Items.PAPER));
        return Host.librarian(offers);
    }

    /** Clicks dx, dy off the middle of a row's eye button, in the column left of the centred 276x166 panel. */
    private static void click(Minecraft mc, int row, int button, int dx, int dy) {
        // With Gui at 480x270, the panel's left is (480 - 276) / 2 = 102 and the button centre x
        // is 102 - 20 + 3 + 11 = 96; its top is (270 - 166) / 2 = 52, so row 0's centre y is 52 +
        // 18 + 10 = 80, each row 20 lower.
        mc.mouseX = (mc.gui.width - 276) / 2 - 20 + 3 + 11 + dx;
        mc.mouseY = (mc.gui.height - 166) / 2 + 18 + 10 + 20 * row + dy;
        mc.click(button);
    }

    private static boolean redAround(BufferedImage image, int x, int y) {
        for (int dx = -11; dx < 11; dx++) {
            // Scans a 22x20 box around the point for the exact colour 0xFFFF5555.
            for (int dy = -10; dy < 10; dy++) if (image.getRGB(x + dx, y + dy) == 0xFFFF5555) return true;
        }
        return false;
    }

    @Test
    void eyeButtonHidesThenShowsTheOffer() throws Exception {
        Minecraft mc = Host.world();
        Villager villager = villagerWith(3);
        Host.openTrading(mc, villager);
        assertSame(mc.player.containerMenu.getOffers(), TradeCache.get(villager.getUUID()));
        Villager passerby = villagerWith(1);
        // A passer-by under the crosshair checks that clicking does not fetch that villager's
        // offers.
        mc.crosshairPickEntity = passerby;
        // x 96 lies left of the panel, where MerchantScreen alone would clear the carried stack,
        // so a kept stack shows the click did not reach it.
        mc.player.containerMenu.setCarried(Host.item(Items.BOOK));
        click(mc, 1, 0, 0, 0);
        assertEquals(Set.of(1), TradeVisibilityState.getHiddenTrades());
        assertFalse(mc.player.containerMenu.getCarried().isEmpty(), "the carried stack stays on the cursor");
        BufferedImage frame = mc.frame().image;
        // Pixels 10 left and 9 up from the centre are inside the hovered button, and the same
        // offset 20 higher is inside row 0's unhovered button.
        assertEquals(0xFFA8A8A8, frame.getRGB(mc.mouseX - 10, mc.mouseY - 9), "hovered button");
        assertEquals(0xFF8B8B8B, frame.getRGB(mc.mouseX - 10, mc.mouseY - 29), "other button");
        assertTrue(redAround(frame, mc.mouseX, mc.mouseY), "red cross");
        assertFalse(redAround(frame, mc.mouseX, mc.mouseY - 20));
        assertFalse(TradeCache.has(passerby.getUUID()), "a villager passing the crosshair keeps its own offers");
        click(mc, 1, 0, 0, 0);
        assertTrue(TradeVisibilityState.getHiddenTrades().isEmpty());

        // Row 1 is hidden again before another villager's screen opens, so the empty set shows the
        // hidden set is reset for the new villager.
        click(mc, 1, 0, 0, 0);
        Host.openTrading(mc, villagerWith(3));
        assertTrue(TradeVisibilityState.getHiddenTrades().isEmpty(), "another villager starts with nothing hidden");
    }

    @Test
    void afterScrollingRowsMapToOffersFromScrollOff() throws Exception {
        Minecraft mc = Host.world();
        Host.openTrading(mc, villagerWith(9));
        // Row 7 is past the seven visible rows and toggles nothing. scroll(-2) sets scrollOff to
        // clamp(0 + 2, 0, 9 - 7) = 2, so row 0 then maps to offer 2 and row 6 to offer 8.
        click(mc, 7, 0, 0, 0);
        mc.scroll(-2);
        click(mc, 0, 0, 0, 0);
        click(mc, 6, 0, 0, 0);
        assertEquals(Set.of(2, 8), TradeVisibilityState.getHiddenTrades());
    }

    @Test
    void rightClicksAndClicksOutsideTheColumnChangeNothing() throws Exception {
        Minecraft mc = Host.world();
        Host.openTrading(mc, villagerWith(3));
        // In turn: the right button; row 3 with only three offers; dx -12 and +11 and dy -11, each
        // one pixel outside the button.
        click(mc, 0, 1, 0, 0);
        click(mc, 3, 0, 0, 0);
        click(mc, 0, 0, -12, 0);
        click(mc, 0, 0, 11, 0);
        click(mc, 0, 0, 0, -11);
        assertTrue(TradeVisibilityState.getHiddenTrades().isEmpty());
    }
}
