/*
 * Fetches a villager's trade offers in the background by interacting with it from the client once
 * the crosshair has rested on it long enough, and drops cached offers for any villager the player
 * attacks. A per-tick handler counts consecutive ticks on the same villager. After the delay it
 * marks TradeCache as silent for that UUID and then calls interact. While TradeCache reports
 * silent mode the handler does nothing, so one fetch is pending at a time, and the TradeCache
 * freshness and cooldown checks limit how often fetches happen.
 */
package com.calvarel;

import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.phys.EntityHitResult;

public class SilentTradeFetcher {

    /**
     * The counter starts at 0 on the first tick on a villager and fires when it reaches 15, so the
     * crosshair must stay put for 16 consecutive ticks.
     */
    private static final int LOOK_DELAY_TICKS = 15;

    /**
     * These track the villager under the crosshair and its tick count; both reset when the
     * crosshair leaves villagers or use is held, and the count also resets when a fetch fires.
     */
    private static UUID lastLookedAt = null;
    private static int lookTicks = 0;

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(SilentTradeFetcher::onTick);

        // Clear cached trades when player attacks a villager
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (entity instanceof Villager v) {
                TradeCache.invalidate(v.getUUID());
            }
            // PASS lets the attack go ahead unchanged; only the cache entry is dropped.
            return InteractionResult.PASS;
        });
    }

    private static void onTick(Minecraft client) {
        if (client.player == null || client.level == null || client.gameMode == null) return;
        if (TradeCache.isSilent()) return;
        // Nothing is tracked while any screen is open.
        if (client.gui.screen() != null) return;

        // Don't interfere if player is actively right-clicking
        if (client.options.keyUse.isDown()) {
            lookTicks = 0;
            return;
        }

        Entity hit = client.crosshairPickEntity;
        if (hit instanceof Villager villager) {
            Holder<VillagerProfession> profHolder = villager.getVillagerData().profession();
            // Unemployed villagers and nitwits return before the counter is touched, so looking at
            // them neither fetches nor resets the count.
            if (profHolder.is(VillagerProfession.NONE) || profHolder.is(VillagerProfession.NITWIT)) return;

            UUID uuid = villager.getUUID();

            // Already cached and fresh -- skip
            if (TradeCache.has(uuid) && !TradeCache.isExpired(uuid)) {
                return;
            }

            // The counter does not advance during the cooldown, so look time only builds up once a
            // fetch is allowed.
            if (!TradeCache.canFetch()) return;

            // Track look duration
            if (uuid.equals(lastLookedAt)) {
                lookTicks++;
            } else {
                lastLookedAt = uuid;
                lookTicks = 0;
            }

            if (lookTicks < LOOK_DELAY_TICKS) return;

            // Resetting here means a later fetch of the same villager needs a fresh full delay.
            lookTicks = 0;

            // Silently interact so the server sends the villager's offers
            TradeCache.beginSilent(uuid);
            // beginSilent runs first, so the silent flag, the target UUID and the cooldown
            // timestamp are set before the interaction packet goes out.
            client.gameMode.interact(client.player, villager, new EntityHitResult(villager), InteractionHand.MAIN_HAND);
        } else {
            lastLookedAt = null;
            lookTicks = 0;
        }
    }
}
