// Stand-in for Minecraft, not the real thing.
package net.minecraft.world.entity.ai.gossip;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class GossipContainer {
    private final Map<UUID, Map<GossipType, Integer>> gossips = new HashMap<>();

    public void add(UUID player, GossipType type, int value) {
        // Uncapped, unlike Minecraft, which clamps each value to its type's maximum.
        gossips.computeIfAbsent(player, p -> new EnumMap<>(GossipType.class)).merge(type, value, Integer::sum);
    }

    public int getReputation(UUID player, Predicate<GossipType> types) {
        int sum = 0;
        for (Map.Entry<GossipType, Integer> e : gossips.getOrDefault(player, Map.of()).entrySet()) {
            if (types.test(e.getKey())) sum += e.getValue() * e.getKey().weight;
        }
        return sum;
    }
}
