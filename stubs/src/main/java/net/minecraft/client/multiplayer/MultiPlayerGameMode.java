// Stand-in for Minecraft, not the real thing.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.phys.EntityHitResult;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The integrated server opens a villager's trading menu, with a copy of its offers. */
    public InteractionResult interact(Player player, Entity entity, EntityHitResult hit, InteractionHand hand) {
        // Opens the screen at once; the real method sends an interact packet and the server opens
        // the menu.
        if (!(entity instanceof Villager villager)) return InteractionResult.PASS;
        player.containerMenu = new MerchantMenu(new MerchantOffers(villager.getOffers()));
        minecraft.gui.setScreen(new MerchantScreen(player.containerMenu, player.getInventory(), Component.literal("Villager")));
        return InteractionResult.SUCCESS;
    }
}
