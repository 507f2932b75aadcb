// Stand-in for Minecraft, not the real thing.
package net.minecraft.world.entity.npc.villager;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.gossip.GossipContainer;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class Villager extends Entity {
    private final VillagerData villagerData;
    private final MerchantOffers offers = new MerchantOffers();
    private final GossipContainer gossips = new GossipContainer();

    public Villager(ResourceKey<VillagerProfession> profession, MerchantOffer... offers) {
        this.villagerData = new VillagerData(new Holder<>(profession, new VillagerProfession()));
        this.offers.addAll(List.of(offers));
    }

    public VillagerData getVillagerData() {
        return villagerData;
    }

    /**
     * Gives the offers anywhere, unlike Minecraft, which throws when called on the client side.
     */
    public MerchantOffers getOffers() {
        return offers;
    }

    public GossipContainer getGossips() {
        return gossips;
    }
}
