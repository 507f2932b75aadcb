/*
 * Holds, per villager UUID, the last trade offers put into it together with the time they were
 * stored, plus the state of one pending silent fetch and a global fetch cooldown. Every member is
 * static, so the whole client shares one cache. The maps are concurrent and the silent-fetch
 * fields volatile. put stamps the time that isExpired reads, beginSilent stamps the time that
 * canFetch reads, and endSilent clears the pending target.
 */
package com.calvarel;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.trading.MerchantOffers;

public class TradeCache {

    private static final Map<UUID, MerchantOffers> CACHE = new ConcurrentHashMap<>();
    /**
     * Store time in milliseconds for each cached entry; put, invalidate and clear keep it in step
     * with CACHE.
     */
    private static final Map<UUID, Long> CACHE_TIME = new ConcurrentHashMap<>();

    // Silent fetch state
    private static volatile boolean silentMode = false;
    private static volatile UUID silentTarget = null;

    /**
     * Starting at 0 makes canFetch true right away.
     */
    private static volatile long lastFetchTime = 0L;
    private static final long FETCH_COOLDOWN_MS = 3000L;
    /**
     * An entry older than 10 seconds counts as expired, but get still returns it until it is
     * replaced or removed.
     */
    private static final long CACHE_EXPIRY_MS = 10000L;

    public static void put(UUID uuid, MerchantOffers offers) {
        CACHE.put(uuid, offers);
        CACHE_TIME.put(uuid, System.currentTimeMillis());
    }

    public static MerchantOffers get(UUID uuid) {
        return CACHE.get(uuid);
    }

    public static boolean has(UUID uuid) {
        return CACHE.containsKey(uuid);
    }

    public static boolean isExpired(UUID uuid) {
        Long time = CACHE_TIME.get(uuid);
        // A missing timestamp counts as expired, as after invalidate.
        if (time == null) return true;
        return System.currentTimeMillis() - time > CACHE_EXPIRY_MS;
    }

    public static void invalidate(UUID uuid) {
        CACHE.remove(uuid);
        CACHE_TIME.remove(uuid);
    }

    public static void clear() {
        CACHE.clear();
        CACHE_TIME.clear();
    }

    // ── Silent fetch management ──

    public static void beginSilent(UUID target) {
        silentTarget = target;
        silentMode = true;
        // This timestamp starts the 3 second cooldown that canFetch checks.
        lastFetchTime = System.currentTimeMillis();
    }

    public static boolean isSilent() {
        return silentMode;
    }

    public static UUID getSilentTarget() {
        return silentTarget;
    }

    public static void endSilent() {
        silentMode = false;
        silentTarget = null;
    }

    public static boolean canFetch() {
        // Strictly greater, so a fetch is allowed 3001 ms after beginSilent but not at exactly
        // 3000 ms.
        return System.currentTimeMillis() - lastFetchTime > FETCH_COOLDOWN_MS;
    }
}
