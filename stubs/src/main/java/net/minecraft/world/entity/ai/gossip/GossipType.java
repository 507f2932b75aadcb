// Stand-in for Minecraft, not the real thing.
package net.minecraft.world.entity.ai.gossip;

/** Negative kinds pull a reputation down. */
public enum GossipType {
    MAJOR_NEGATIVE(-5), MINOR_NEGATIVE(-1), MINOR_POSITIVE(1), MAJOR_POSITIVE(5), TRADING(1);

    final int weight;

    GossipType(int weight) {
        this.weight = weight;
    }
}
