// Stand-in for Minecraft, not the real thing.
package net.minecraft.world.item.trading;

import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack baseCostA;
    private final ItemStack costB;
    private final ItemStack result;
    private final int uses;
    private final int maxUses;
    private final int demand;
    private final float priceMultiplier;

    public MerchantOffer(ItemStack baseCostA, ItemStack costB, ItemStack result, int uses, int maxUses, int demand, float priceMultiplier) {
        this.baseCostA = baseCostA;
        this.costB = costB;
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
        this.demand = demand;
        this.priceMultiplier = priceMultiplier;
    }

    public ItemStack getBaseCostA() {
        return baseCostA;
    }

    /** The base count plus the demand surcharge, within 1..64. */
    public ItemStack getCostA() {
        int base = baseCostA.getCount();
        ItemStack cost = baseCostA.copy();
        // Leaves out the special price difference and caps at 64, where Minecraft adds that
        // difference and caps at the item's stack size.
        cost.setCount(Mth.clamp(base + Math.max(0, Mth.floor(base * demand * priceMultiplier)), 1, 64));
        return cost;
    }

    public ItemStack getCostB() {
        return costB;
    }

    public ItemStack getResult() {
        return result;
    }

    public int getDemand() {
        return demand;
    }

    public float getPriceMultiplier() {
        return priceMultiplier;
    }

    public boolean isOutOfStock() {
        return uses >= maxUses;
    }
}
