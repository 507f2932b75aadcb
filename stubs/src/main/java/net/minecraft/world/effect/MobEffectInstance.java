// Stand-in for Minecraft, not the real thing.
package net.minecraft.world.effect;

import net.minecraft.resources.Identifier;

public class MobEffectInstance {
    private final Identifier effect;
    private final int amplifier;

    public MobEffectInstance(Identifier effect, int amplifier) {
        this.effect = effect;
        this.amplifier = amplifier;
    }

    /**
     * An Identifier here, a Holder in Minecraft.
     */
    public Identifier getEffect() {
        return effect;
    }

    public int getAmplifier() {
        return amplifier;
    }
}
