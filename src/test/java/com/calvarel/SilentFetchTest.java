/*
 * Checks the silent fetch: while the crosshair rests on a villager with a job and no cached
 * offers, the 16th tick opens a trading screen of width 0, and the next frame is expected to cache
 * its offers, close it and draw nothing. Also covers the use key restarting the count, the
 * cooldown between fetches, giving up on a screen with no offers, and cached offers dropped on
 * attack and on disconnect.
 */
package com.calvarel;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import org.junit.jupiter.api.Test;

class SilentFetchTest {
    private static final MerchantOffer PAPER = Host.offer(24, Items.PAPER, Host.item(Items.EMERALD));

    /** Ticks n times and tells whether a screen is open then. */
    private static boolean ticks(Minecraft mc, int n) {
        for (int i = 0; i < n; i++) mc.tick();
        return mc.gui.screen() != null;
    }

    @Test
    void restingCrosshairFetchesOffersWithoutShowingTheScreen() throws Exception {
        Minecraft mc = Host.world();
        Villager villager = Host.librarian(PAPER);
        mc.crosshairPickEntity = villager;
        // Fifteen resting ticks leave no screen; the 16th opens one.
        assertFalse(ticks(mc, 15));
        assertTrue(ticks(mc, 1));
        assertTrue(TradeCache.isSilent());
        // Gui is 480 wide, so a width of 0 is what the mod set.
        assertEquals(0, mc.gui.screen().width, "moved off-screen");

        // One frame is enough: afterwards the offers are cached, screen and container menu are
        // gone and isSilent is false.
        BufferedImage frame = mc.frame().image;
        assertEquals(villager.getOffers(), TradeCache.get(villager.getUUID()));
        assertNull(mc.gui.screen());
        assertNull(mc.player.containerMenu);
        assertFalse(TradeCache.isSilent());
        // Every pixel of that frame must be 0, fully transparent, so the silent screen drew
        // nothing.
        for (int x = 0; x < frame.getWidth(); x++) {
            for (int y = 0; y < frame.getHeight(); y++) assertEquals(0, frame.getRGB(x, y), "nothing drawn");
        }
    }

    @Test
    void attackDropsTheVillagersOffersAndDisconnectDropsAll() throws Exception {
        Minecraft mc = Host.world();
        Villager villager = Host.librarian(PAPER);
        Villager other = Host.librarian(PAPER);
        TradeCache.put(villager.getUUID(), villager.getOffers());
        TradeCache.put(other.getUUID(), other.getOffers());
        // attack() is true only when every AttackEntityCallback listener passes, so the mod drops
        // this villager's offers without cancelling the attack.
        assertTrue(mc.attack(villager), "the attack goes ahead");
        assertFalse(TradeCache.has(villager.getUUID()));
        assertTrue(TradeCache.has(other.getUUID()));
        // Disconnect clears the whole cache, including villagers never attacked.
        mc.disconnect();
        assertFalse(TradeCache.has(other.getUUID()));
    }

    @Test
    void noFetchForNitwitsJoblessOrFreshlyCachedVillagers() throws Exception {
        Minecraft mc = Host.world();
        Villager cached = Host.librarian(PAPER);
        TradeCache.put(cached.getUUID(), cached.getOffers());
        // A NITWIT, a NONE profession and an already cached librarian each rest 40 ticks without a
        // screen opening.
        for (Villager villager : new Villager[] {new Villager(VillagerProfession.NITWIT, PAPER), new Villager(VillagerProfession.NONE, PAPER), cached}) {
            mc.crosshairPickEntity = villager;
            assertFalse(ticks(mc, 40));
        }
    }

    @Test
    void holdingUseStartsTheCountOver() throws Exception {
        Minecraft mc = Host.world();
        mc.crosshairPickEntity = Host.librarian(PAPER);
        ticks(mc, 10);
        // Holding use on tick 11 restarts the count: the screen then needs 15 more ticks after
        // release instead of the 5 that would remain.
        mc.options.keyUse.setDown(true);
        mc.tick();
        mc.options.keyUse.setDown(false);
        assertFalse(ticks(mc, 14));
        assertTrue(ticks(mc, 1));
    }

    @Test
    void secondVillagerWaitsForTheCooldownWithoutCounting() throws Exception {
        Minecraft mc = Host.world();
        mc.crosshairPickEntity = Host.librarian(PAPER);
        ticks(mc, 16);
        // The first fetch finishes on this frame and starts the cooldown.
        mc.frame();
        mc.crosshairPickEntity = Host.librarian(PAPER);
        // While the cooldown runs the second villager gets no screen in 40 ticks; after it is
        // cleared, the full 16 ticks are still needed, so the waiting ticks were not counted.
        assertFalse(ticks(mc, 40));
        Host.cooldownPassed();
        assertFalse(ticks(mc, 15));
        assertTrue(ticks(mc, 1));
    }

    @Test
    void screenWithoutOffersGivesUpAfterTwentyFrames() throws Exception {
        Minecraft mc = Host.world();
        // A librarian with no offers: its screen opens and stays, still silent, through 20 frames,
        // and the 21st frame closes it and ends silent mode.
        mc.crosshairPickEntity = Host.librarian();
        ticks(mc, 16);
        for (int i = 0; i < 20; i++) mc.frame();
        assertTrue(TradeCache.isSilent());
        assertNotNull(mc.gui.screen());
        mc.frame();
        assertFalse(TradeCache.isSilent());
        assertNull(mc.gui.screen());
    }
}
