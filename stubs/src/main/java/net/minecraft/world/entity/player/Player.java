// Stand-in for Minecraft, not the real thing.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.MerchantMenu;

public class Player extends Entity {
    private final Inventory inventory = new Inventory();
    private final Map<Identifier, MobEffectInstance> effects = new HashMap<>();
    public MerchantMenu containerMenu;

    public Inventory getInventory() {
        return inventory;
    }

    public MobEffectInstance getEffect(Identifier effect) {
        return effects.get(effect);
    }

    public void addEffect(MobEffectInstance instance) {
        effects.put(instance.getEffect(), instance);
    }

    public void closeContainer() {
        // Sets null here; Minecraft falls back to the player's own inventory menu.
        containerMenu = null;
    }
}
