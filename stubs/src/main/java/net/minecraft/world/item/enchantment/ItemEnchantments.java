// Stand-in for Minecraft, not the real thing.
package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import java.util.Set;
import net.minecraft.core.Holder;

public final class ItemEnchantments {
    private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels = new Object2IntLinkedOpenHashMap<>();

    /**
     * Mutates this; Minecraft's ItemEnchantments is immutable.
     */
    public ItemEnchantments with(Holder<Enchantment> enchantment, int level) {
        levels.put(enchantment, level);
        return this;
    }

    public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() {
        return levels.object2IntEntrySet();
    }
}
