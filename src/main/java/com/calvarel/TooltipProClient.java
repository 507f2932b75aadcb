package com.calvarel;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

public class TooltipProClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        SilentTradeFetcher.register();

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Cached offers are keyed by entity UUID and mean nothing after leaving the world or
            // server.
            TradeCache.clear();
            // A silent fetch still pending would never end, and block every later one.
            TradeCache.endSilent();
        });
    }
}
