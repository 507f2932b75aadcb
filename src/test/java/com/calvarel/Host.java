/*
 * Builds the fixtures every test uses. world() first puts the mod's static state back to a known
 * start (TradeCache cleared and endSilent called, fetch cooldown zeroed, Jade told the server has
 * the mod and set to RED_TEXT) and only then creates the client, so nothing left by an earlier
 * test leaks in. The other helpers make librarians, offers, and plain or enchanted items.
 */
package com.calvarel;

import java.lang.reflect.Field;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.phys.EntityHitResult;
import standin.Jade;
import standin.Loader;

/** Boots the mod through fabric.mod.json once per test JVM, and gives each test a fresh world. */
final class Host {
    /**
     * Jade config key for how used-up trades are shown; world() resets it to RED_TEXT, and tests
     * switch it to HIDDEN.
     */
    static final Identifier EXHAUSTED = Identifier.fromNamespaceAndPath("tooltippro", "exhausted_trades");

    static Minecraft world() throws ReflectiveOperationException {
        Loader.boot();
        TradeCache.clear();
        TradeCache.endSilent();
        cooldownPassed();
        // Tests of the no-server path set this back to false themselves after calling world().
        Jade.INSTANCE.serverHasMod = true;
        Jade.INSTANCE.setConfig(EXHAUSTED, TtpJadePlugin.ExhaustedMode.RED_TEXT);
        // The Minecraft constructor makes this new client the one getInstance() returns.
        return new Minecraft();
    }

    /** Lets the 3 s fetch cooldown that an earlier fetch started run out at once. */
    static void cooldownPassed() throws ReflectiveOperationException {
        // lastFetchTime is private, so reflection writes it; the null target works because the
        // field is static, and 0 makes the last fetch look long past.
        Field last = TradeCache.class.getDeclaredField("lastFetchTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    static Villager librarian(MerchantOffer... offers) {
        return new Villager(VillagerProfession.LIBRARIAN, offers);
    }

    static MerchantOffer offer(int cost, Item costItem, ItemStack result) {
        // No second cost, 0 of 12 uses and multiplier 0.05; for example offer(24, PAPER, emerald)
        // is shown as "24 Paper -> 1 Emerald" in the tooltip tests.
        return new MerchantOffer(new ItemStack(costItem, cost), ItemStack.EMPTY, result, 0, 12, 0, 0.05f);
    }

    static ItemStack item(Item item) {
        return new ItemStack(item, 1);
    }

    static ItemStack book(String enchantment, int level) {
        // Puts the enchantment in STORED_ENCHANTMENTS, as on a book, not ENCHANTMENTS;
        // book("Mending", 1) is expected as "Mending I 1 Enchanted Book".
        return item(Items.ENCHANTED_BOOK).set(DataComponents.STORED_ENCHANTMENTS, new ItemEnchantments().with(enchantment(enchantment), level));
    }

    static Holder<Enchantment> enchantment(String name) {
        // The holder's key is null; the enchantment carries only its display name.
        return new Holder<>(null, new Enchantment(Component.literal(name)));
    }

    /** The player opens the trading screen by hand: use key held, then interact. */
    static void openTrading(Minecraft mc, Villager villager) {
        mc.crosshairPickEntity = villager;
        mc.options.keyUse.setDown(true);
        // interact gives the player a MerchantMenu over a copy of the villager's offers and shows
        // a MerchantScreen, so tests can compare containerMenu.getOffers() with TradeCache
        // afterwards.
        mc.gameMode.interact(mc.player, villager, new EntityHitResult(villager), InteractionHand.MAIN_HAND);
    }
}
