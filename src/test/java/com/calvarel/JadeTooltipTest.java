/*
 * Checks the lines Jade's tooltip gives for the villager under the crosshair: one per offer, with
 * prices changed by demand, reputation and Hero of the Village, enchanted books first, used-up
 * offers shown red or left out, and offers hidden through TradeVisibilityState omitted. With
 * serverHasMod true the lines appear without anything cached; with it false they are expected only
 * when TradeCache holds the villager's offers.
 */
package com.calvarel;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.gossip.GossipType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.trading.MerchantOffer;
import org.junit.jupiter.api.Test;
import standin.Jade;

class JadeTooltipTest {
    /**
     * One shared offer reused by several villagers; it reads "24 Paper -> 1 Emerald".
     */
    private static final MerchantOffer PAPER = Host.offer(24, Items.PAPER, Host.item(Items.EMERALD));

    /**
     * Emerald-priced offer with uses, demand and multiplier set; max uses is 12, so uses 12 means
     * used up.
     */
    private static MerchantOffer offer(int base, ItemStack result, int uses, int demand, float multiplier) {
        return new MerchantOffer(new ItemStack(Items.EMERALD, base), ItemStack.EMPTY, result, uses, 12, demand, multiplier);
    }

    private static List<String> lookAt(Minecraft mc, Villager villager) {
        mc.crosshairPickEntity = villager;
        return Jade.INSTANCE.tooltip(mc).text();
    }

    @Test
    void oneLinePerTradeFromTheServersData() throws Exception {
        Minecraft mc = Host.world();
        ItemStack sword = Host.item(Items.IRON_SWORD).set(DataComponents.ENCHANTMENTS,
                new ItemEnchantments().with(Host.enchantment("Sharpness"), 3).with(Host.enchantment("Unbreaking"), 2));
        Villager villager = Host.librarian(PAPER, Host.offer(7, Items.EMERALD, sword),
                new MerchantOffer(new ItemStack(Items.EMERALD, 10), Host.item(Items.BOOK), Host.book("Mending", 1), 0, 12, 0, 0.2f));
        // The input order is paper, sword, book; the book comes first, then the rest by result
        // name (Emerald before Iron Sword). A second cost adds its count and name, and item
        // enchantments show with roman levels before the item.
        assertEquals(List.of("10 Emerald 1 Book -> Mending I 1 Enchanted Book", "24 Paper -> 1 Emerald",
                "7 Emerald -> Sharpness III, Unbreaking II 1 Iron Sword"), lookAt(mc, villager));
    }

    @Test
    void pricesFollowDemandReputationHeroAndTheClamp() throws Exception {
        Minecraft mc = Host.world();
        Villager villager = Host.librarian(offer(10, Host.item(Items.PAPER), 0, 4, 0.05f),
                offer(64, Host.item(Items.BOOKSHELF), 0, 10, 0.2f), offer(3, Host.item(Items.BOOK), 0, 0, 0.05f),
                offer(1, Host.item(Items.IRON_SWORD), 0, 0, 0.05f));
        // Paper: base 10 plus floor(10 x 4 x 0.05) = 2 for demand gives 12. Bookshelf: 64 +
        // floor(64 x 10 x 0.2) = 192 is clamped to 64. Lines come in result-name order, not input
        // order.
        assertEquals(List.of("3 Emerald -> 1 Book", "64 Emerald -> 1 Bookshelf", "1 Emerald -> 1 Iron Sword", "12 Emerald -> 1 Paper"),
                lookAt(mc, villager));

        // Four MAJOR_POSITIVE (weight 5 each, reputation 20) take floor(20 x 0.05) = 1 off paper
        // and Hero takes floor(0.3 x 10) = 3, so 12 - 1 - 3 = 8; the book's 3 - 1 - 1 (Hero takes
        // at least 1) gives 1, the sword's sum below 1 is held at 1, and the bookshelf stays at
        // 64.
        villager.getGossips().add(mc.player.getUUID(), GossipType.MAJOR_POSITIVE, 4);
        mc.player.addEffect(new MobEffectInstance(MobEffects.HERO_OF_THE_VILLAGE, 0));
        assertEquals(List.of("1 Emerald -> 1 Book", "64 Emerald -> 1 Bookshelf", "1 Emerald -> 1 Iron Sword", "8 Emerald -> 1 Paper"),
                lookAt(mc, villager));

        // Thirty MINOR_NEGATIVE bring reputation to 20 - 30 = -10, and -floor(-10 x 0.05) = +1, so
        // paper becomes 12 + 1 - 3 = 10.
        villager.getGossips().add(mc.player.getUUID(), GossipType.MINOR_NEGATIVE, 30);
        assertEquals("10 Emerald -> 1 Paper", lookAt(mc, villager).get(3));
    }

    @Test
    void enchantedBooksFirstByLabelThenOthersByName() throws Exception {
        Minecraft mc = Host.world();
        Villager villager = Host.librarian(Host.offer(3, Items.EMERALD, Host.item(Items.PAPER)),
                Host.offer(5, Items.EMERALD, Host.book("Unbreaking", 3)), PAPER,
                Host.offer(9, Items.EMERALD, Host.book("Efficiency", 10)), Host.offer(6, Items.EMERALD, Host.item(Items.BOOKSHELF)));
        // Books sort by label (Efficiency before Unbreaking) whatever their price; level 10 is
        // expected as "10" while level 3 reads "III". The rest follow by result name: Bookshelf,
        // Emerald, Paper.
        assertEquals(List.of("9 Emerald -> Efficiency 10 1 Enchanted Book", "5 Emerald -> Unbreaking III 1 Enchanted Book",
                "6 Emerald -> 1 Bookshelf", "24 Paper -> 1 Emerald", "3 Emerald -> 1 Paper"), lookAt(mc, villager));
    }

    @Test
    void usedUpTradesAreRedByDefaultAndLeftOutWhenHidden() throws Exception {
        Minecraft mc = Host.world();
        Villager villager = Host.librarian(PAPER, offer(5, Host.book("Mending", 1), 12, 0, 0.05f));
        assertEquals(List.of("red(5) Emerald red(\u2715) red(Mending I) red(1) Enchanted Book", "24 Paper -> 1 Emerald"),
                lookAt(mc, villager));
        // HIDDEN mode drops the used-up offer altogether.
        Jade.INSTANCE.setConfig(Host.EXHAUSTED, TtpJadePlugin.ExhaustedMode.HIDDEN);
        assertEquals(List.of("24 Paper -> 1 Emerald"), lookAt(mc, villager));
    }

    @Test
    void hiddenOffersAreLeftOutOnTheServerAndTheCachePaths() throws Exception {
        Minecraft mc = Host.world();
        Villager villager = Host.librarian(PAPER, Host.offer(5, Items.EMERALD, Host.book("Mending", 1)));
        // Offer index 1 is the Mending book, counted in the villager's own offer order; the cache
        // is filled too so the second check, with serverHasMod false, has data and still leaves
        // the book out.
        TradeVisibilityState.setVillager(villager.getUUID());
        TradeVisibilityState.toggle(1);
        TradeCache.put(villager.getUUID(), villager.getOffers());
        assertEquals(List.of("24 Paper -> 1 Emerald"), lookAt(mc, villager));
        Jade.INSTANCE.serverHasMod = false;
        assertEquals(List.of("24 Paper -> 1 Emerald"), lookAt(mc, villager));
    }

    @Test
    void withoutServerDataLinesComeFromTheCacheOrNotAtAll() throws Exception {
        Minecraft mc = Host.world();
        Jade.INSTANCE.serverHasMod = false;
        Villager villager = Host.librarian(offer(10, Host.item(Items.PAPER), 0, 4, 0.05f));
        // The player has Hero of the Village, yet the cached line below is expected at 12 (10 + 2
        // demand) with no Hero discount, unlike the server path in the price test.
        mc.player.addEffect(new MobEffectInstance(MobEffects.HERO_OF_THE_VILLAGE, 0));
        // No cached offers and no server data means no lines, even though the villager has an
        // offer.
        assertTrue(lookAt(mc, villager).isEmpty());
        TradeCache.put(villager.getUUID(), villager.getOffers());
        assertEquals(List.of("12 Emerald -> 1 Paper"), lookAt(mc, villager));
    }
}
