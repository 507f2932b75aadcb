// Stand-in for Minecraft, not the real thing.
package net.minecraft.world.effect;

import net.minecraft.resources.Identifier;

public final class MobEffects {
    public static final Identifier HERO_OF_THE_VILLAGE = Identifier.fromNamespaceAndPath("minecraft", "hero_of_the_village");
}
