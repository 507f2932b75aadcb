package com.calvarel;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Tracks hidden trades of the current villager in memory.
 * Hidden trades reset when a different villager is selected.
 */
public final class TradeVisibilityState {
    private TradeVisibilityState() {}

    private static UUID currentVillager = null;
    /**
     * Indices are positions in the villager's offer list, not in the sorted display order.
     */
    private static final Set<Integer> hiddenTrades = new HashSet<>();
    private static boolean hideMode = false;

    public static void setVillager(UUID villagerUUID) {
        // A null UUID throws NullPointerException here; a null currentVillager just counts as a
        // change.
        if (!villagerUUID.equals(currentVillager)) {
            currentVillager = villagerUUID;
            hiddenTrades.clear();
            // Do NOT reset hideMode — it is kept across villagers
        }
    }

    public static void toggle(int tradeIndex) {
        if (hiddenTrades.contains(tradeIndex)) {
            hiddenTrades.remove(tradeIndex);
        } else {
            hiddenTrades.add(tradeIndex);
        }
    }

    public static void toggleHideMode() {
        hideMode = !hideMode;
    }

    public static boolean isHideMode() { return hideMode; }

    public static boolean isHidden(int tradeIndex) {
        return hiddenTrades.contains(tradeIndex);
    }

    public static Set<Integer> getHiddenTrades() {
        // Returns the live set, so changes made by callers affect visibility directly.
        return hiddenTrades;
    }

    public static void clear() {
        hiddenTrades.clear();
    }
}
