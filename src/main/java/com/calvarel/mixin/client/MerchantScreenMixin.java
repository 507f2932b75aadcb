/*
 * Adds a column of per-trade toggle buttons to the left of the villager trading screen, and can
 * also open that screen invisibly to fetch a villager's offers. On init the screen records the
 * villager under the crosshair, hands its id to TradeVisibilityState and stores its offers in
 * TradeCache; if TradeCache reports a silent open, it also moves the screen off-screen. Each
 * background frame either drives that silent fetch or draws the column with one button per visible
 * offer row. The silent fetch stores the offers under TradeCache's silent target and then closes
 * the screen. The click hook maps a left click in the column to the same offer index (row plus
 * scrollOff) and toggles it in TradeVisibilityState.
 */
package com.calvarel.mixin.client;

import com.calvarel.TradeCache;
import com.calvarel.TradeVisibilityState;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MerchantScreen.class)
public abstract class MerchantScreenMixin extends AbstractContainerScreen<MerchantMenu> {

    /**
     * Scroll position of the vanilla offer list; adding it to a row number gives the offer index,
     * so the buttons follow the list as it scrolls.
     */
    @Shadow private int scrollOff;

    private static final int COL_W = 20;
    // Offsets of the extra column on the left of the merchant panel
    private static final int CONTAINER_RIGHT_INSET = 12;  // 20 - 8
    /**
     * Rows start 18 px below the panel top; each row is 20 px high, and at most 7 are shown.
     */
    private static final int ROW_START_OFFSET      = 18;
    private static final int PANEL_COVER_RIGHT     = 7;
    @Unique private static final int BTN_W = 22;
    @Unique private static final int BTN_H = 20;

    @Unique private static final Identifier BTN_SPRITE =
            Identifier.fromNamespaceAndPath("tooltippro", "eye_button");
    @Unique private static final Identifier BTN_SPRITE_HOVER =
            Identifier.fromNamespaceAndPath("tooltippro", "eye_button_hover");

    @Unique private static final int FALLBACK_FILL = 0xFF8B8B8B;
    @Unique private static final int FALLBACK_FILL_HOVER = 0xFFA8A8A8;

    /**
     * Offer index under the mouse, recomputed every frame by the background hook; -1 means none.
     */
    @Unique private int hoveredCell = -1;
    // The villager under the crosshair when the screen opened, whose offers the screen shows
    @Unique private UUID merchantId = null;

    /**
     * isSilentScreen stays true from a silent init until closeSilentScreen runs; silentFrameCount
     * counts the background frames spent waiting.
     */
    @Unique private boolean isSilentScreen = false;
    @Unique private int silentFrameCount = 0;

    protected MerchantScreenMixin(MerchantMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @Inject(method = "init()V", at = @At("TAIL"))
    private void tooltippro$init(CallbackInfo ci) {
        if (TradeCache.isSilent()) {
            // Silent open: move the screen off-screen while the offers are fetched
            isSilentScreen = true;
            silentFrameCount = 0;
            // With zero size and a position far off-screen, the screen shows nothing while the
            // menu receives its offers.
            this.leftPos = -10000; this.topPos = -10000; this.width = 0; this.height = 0;
        }

        // Without a villager under the crosshair, merchantId stays null and the background hook
        // never caches offers for this screen.
        if (Minecraft.getInstance().crosshairPickEntity instanceof Villager v) {
            this.merchantId = v.getUUID();
            TradeVisibilityState.setVillager(v.getUUID());
            MerchantOffers offers = this.menu.getOffers();
            // Empty or null offers are not cached, so an earlier cache entry for the villager is
            // kept.
            if (offers != null && !offers.isEmpty()) TradeCache.put(v.getUUID(), offers);
        }
    }

    @Unique
    private void closeSilentScreen() {
        TradeCache.endSilent();
        // Clearing the flag here stops later frames from re-entering the silent branch before the
        // screen is gone.
        this.isSilentScreen = false;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) mc.player.closeContainer();
        mc.gui.setScreen(null);
    }

    @Inject(method = "extractBackground", at = @At("HEAD"), cancellable = true)
    private void tooltippro$silentCheck(GuiGraphicsExtractor gui, int mx, int my, float pt, CallbackInfo ci) {
        if (!this.isSilentScreen) return;
        this.silentFrameCount++;
        MerchantOffers offers = this.menu.getOffers();
        UUID target = TradeCache.getSilentTarget();
        // Offers alone are not enough: without a silent target, the screen keeps waiting until the
        // frame limit.
        if (offers != null && !offers.isEmpty() && target != null) {
            TradeCache.put(target, offers);
            closeSilentScreen();
            ci.cancel();
            return;
        }
        // Give up after 20 frames without offers
        if (this.silentFrameCount > 20) {
            closeSilentScreen();
            ci.cancel();
            return;
        }
        // Every silent frame cancels the vanilla background, so nothing of the hidden screen is
        // drawn.
        ci.cancel();
    }

    @Unique
    private void drawButtonBackground(GuiGraphicsExtractor gui, int x, int y, boolean hovered) {
        Identifier sprite = hovered ? BTN_SPRITE_HOVER : BTN_SPRITE;

        // Falls back to a flat fill if the sprite can't be drawn
        try {
            gui.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, x, y, BTN_W, BTN_H);
        } catch (Throwable ignored) {
            // Any throw from drawing the sprite is caught, and the same 22 by 20 area is filled
            // with grey, lighter when hovered.
            gui.fill(x, y, x + BTN_W, y + BTN_H, hovered ? FALLBACK_FILL_HOVER : FALLBACK_FILL);
        }
    }

    @Inject(method = "extractBackground", at = @At("TAIL"))
    private void tooltippro$renderBg(GuiGraphicsExtractor gui, int mx, int my, float pt, CallbackInfo ci) {

        int offerCount = this.menu.getOffers().size();
        // At most 7 rows are drawn; with no offers, nothing is drawn at all.
        int rows = Math.min(7, offerCount);
        if (rows == 0) return;

        // Runs every frame, so the cache holds whatever offers the menu currently reports for this
        // villager.
        if (this.merchantId != null) {
            MerchantOffers offers = this.menu.getOffers();
            if (offers != null && !offers.isEmpty()) {
                TradeCache.put(this.merchantId, offers);
            }
        }

        int colLeft    = this.leftPos - COL_W;
        int joinX      = this.leftPos;
        int coverR     = joinX + PANEL_COVER_RIGHT;
        int panelTop   = this.topPos;
        int panelBot   = this.topPos + this.imageHeight;
        int rowStartY  = this.topPos + ROW_START_OFFSET;
        int rowH       = 20;
        int rowX       = colLeft + 2;
        // Worked example: colLeft is leftPos - 20 and rowX is leftPos - 18, so rowW is (leftPos +
        // 12) - (leftPos - 18) = 30, and btnX is leftPos - 17.
        int rowW       = (joinX + CONTAINER_RIGHT_INSET) - rowX;
        int colBot     = rowStartY + 7 * rowH + 1;  // fixed height, no overflow
        int btnX = rowX + 1;
        int btnY0      = rowStartY;

        hoveredCell = -1;
        // Example: with my = btnY0 + 45, the row is 45 / 20 = 2, and with scrollOff 3, hoveredCell
        // becomes 5; rows at 7 or beyond and indices past the last offer leave it at -1.
        if (mx >= btnX && mx < btnX + BTN_W && my >= btnY0) {
            int row = (my - btnY0) / rowH;
            int idx = row + this.scrollOff;
            if (idx >= 0 && idx < offerCount && row < 7) hoveredCell = idx;
        }

        // These fills paint a 7 px strip over the panel's left edge with its face colour, top
        // highlight and bottom shadow, so the column joins the panel without a border between
        // them.
        gui.fill(joinX, panelTop + 1, coverR, panelBot - 1, 0xFFC6C6C6);
        gui.fill(joinX, panelTop + 1, coverR, panelTop + 2, 0xFFFFFFFF);
        gui.fill(joinX, panelBot - 2, coverR, panelBot - 1, 0xFF373737);
        gui.fill(colLeft + 2, panelTop + 2, joinX, panelBot - 1, 0xFFC6C6C6);

        // Black outline on the top, bottom and left of the new column, then its white inner
        // highlight and dark lower shadow, matching the panel's bevel.
        gui.fill(colLeft + 1, panelTop,     joinX, panelTop + 1, 0xFF000000);
        gui.fill(colLeft + 1, panelBot - 1, joinX, panelBot,     0xFF000000);
        gui.fill(colLeft,     panelTop + 1, colLeft + 1, panelBot - 1, 0xFF000000);

        gui.fill(colLeft + 1, panelTop + 1, joinX, panelTop + 2, 0xFFFFFFFF);
        gui.fill(colLeft + 1, panelTop + 2, colLeft + 2, panelBot - 1, 0xFFFFFFFF);
        gui.fill(colLeft + 2, panelBot - 2, joinX, panelBot - 1, 0xFF373737);

        int btnBg      = 0xFF8B8B8B;
        int btnDark    = 0xFF373737;
        int btnLight   = 0xFFFFFFFF;

        // A grey well behind the buttons, 30 px wide and sized for 7 rows, with dark top and left
        // edges and a light bottom edge.
        gui.fill(rowX,     rowStartY - 1, rowX + rowW,     colBot,              btnBg);
        gui.fill(rowX + 1, rowStartY - 1, rowX + rowW,     rowStartY - 1 + 1,   btnDark);
        gui.fill(rowX,     rowStartY,     rowX + 1,        colBot - 1,          btnDark);
        gui.fill(rowX + 1, colBot - 1,    rowX + rowW,     colBot,              btnLight);

        for (int row = 0; row < rows; row++) {
            int idx = row + this.scrollOff;
            // Stops at the last offer when fewer than 7 remain below the scroll position.
            if (idx >= offerCount) break;
            int y0 = rowStartY + row * rowH;

            boolean isHovered = (idx == hoveredCell);
            boolean hidden = TradeVisibilityState.isHidden(idx);

            drawButtonBackground(gui, btnX, y0, isHovered);

            // Hidden trades get one glyph in a different colour; shown trades get another in
            // white.
            String icon = hidden ? "\u2715" : "\uD83D\uDC41";
            int iconColor = hidden ? 0xFFFF5555 : 0xFFFFFFFF;
            int tw = this.font.width(icon);
            int th = this.font.lineHeight;
            // Centres the glyph in the button; for an 8 px wide glyph, iconX is btnX + (22 - 8) /
            // 2 = btnX + 7.
            int iconX = btnX + (BTN_W - tw) / 2;
            int iconY = y0 + (BTN_H - th) / 2;

            gui.text(this.font, icon, iconX, iconY, iconColor, false);
        }
    }

    /**
     * Injected at HEAD; a click that toggles a trade cancels the vanilla click handling, which
     * would take the button column for outside the container and throw the carried stack.
     */
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void tooltippro$click(MouseButtonEvent event, boolean doubleClick,
                                   CallbackInfoReturnable<Boolean> cir) {
        // Only button 0 toggles; any other button falls through to vanilla handling.
        if (event.button() != 0) return;
        double mx = event.x(), my = event.y();
        int colLeft = this.leftPos - COL_W;
        int rowX   = colLeft + 2;
        int btnX   = rowX + 1;
        int rowStartY = this.topPos + ROW_START_OFFSET;
        if (mx < btnX || mx >= btnX + BTN_W) return;
        if (my < rowStartY) return;
        // Uses the same geometry as the background hook, so a click hits the row drawn under it;
        // my is already at least rowStartY, so the cast truncates a non-negative value.
        int row = (int)((my - rowStartY) / 20);
        if (row >= 7) return;
        int idx = row + this.scrollOff;
        MerchantOffers offers = this.menu.getOffers();
        // Clicks on empty rows past the last offer are left to vanilla handling.
        if (idx >= 0 && idx < offers.size()) {
            TradeVisibilityState.toggle(idx);
            cir.setReturnValue(true);
        }
    }
}
