/*
 * Common mod entry point that only logs a message on startup and exposes the mod ID and logger as
 * constants.
 */
package com.calvarel;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TooltipPro implements ModInitializer {

    public static final String MOD_ID = "tooltippro";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Tooltip Pro initialized");
    }
}
