// Stand-in for the game, not the real thing: the example start, doing the host's part only.
package standin;

import java.io.File;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.phys.EntityHitResult;

public final class Example {
    public static void main(String[] args) throws Exception {
        Minecraft mc = new Minecraft();
        ItemStack mending = new ItemStack(Items.ENCHANTED_BOOK, 1).set(DataComponents.STORED_ENCHANTMENTS,
                new ItemEnchantments().with(new Holder<>(null, new Enchantment(Component.literal("Mending"))), 1));
        Villager librarian = new Villager(VillagerProfession.LIBRARIAN,
                new MerchantOffer(new ItemStack(Items.EMERALD, 10), new ItemStack(Items.BOOK, 1), mending, 0, 12, 2, 0.2f),
                new MerchantOffer(new ItemStack(Items.PAPER, 24), ItemStack.EMPTY, new ItemStack(Items.EMERALD, 1), 0, 16, 0, 0.05f),
                new MerchantOffer(new ItemStack(Items.EMERALD, 9), ItemStack.EMPTY, new ItemStack(Items.BOOKSHELF, 1), 12, 12, 0, 0.05f));
        Loader.boot();

        // The crosshair rests on the librarian until the mod has fetched its offers.
        mc.crosshairPickEntity = librarian;
        boolean opened = false;
        // Unlike the running game, this loop stops after at most 100 ticks, or sooner once a
        // screen has opened and then closed again.
        for (int tick = 0; tick < 100 && !(opened && mc.gui.screen() == null); tick++) {
            mc.tick();
            opened |= mc.gui.screen() != null;
            mc.frame();
        }
        System.out.println("Jade tooltip:\n" + Jade.INSTANCE.tooltip(mc));

        // The player opens the trading screen and clicks the first eye button, left of the 276x166 panel.
        mc.options.keyUse.setDown(true);
        mc.gameMode.interact(mc.player, librarian, new EntityHitResult(librarian), InteractionHand.MAIN_HAND);
        mc.mouseX = (mc.gui.width - 276) / 2 - 20 + 3 + 11;
        mc.mouseY = (mc.gui.height - 166) / 2 + 18 + 10;
        mc.click(0);
        new File("target").mkdirs();
        ImageIO.write(mc.frame().image, "png", new File("target/screen.png"));
        System.out.println("Saved the trading screen to target/screen.png");
        System.out.println("Jade tooltip with the first offer hidden:\n" + Jade.INSTANCE.tooltip(mc));

        mc.player.closeContainer();
        mc.gui.setScreen(null);
        mc.disconnect();
        System.out.println("Disconnected");
    }
}
