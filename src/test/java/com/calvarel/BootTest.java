/*
 * Boots the mod through Loader with stderr captured and checks every part it should start: the
 * main entrypoint's log line, TradeCache holding the very offer list of an opened trading menu,
 * non-empty Jade tooltip text, and the cached offers being dropped on disconnect.
 */
package com.calvarel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import standin.Jade;
import standin.Loader;

class BootTest {
    @Test
    void fabricModJsonStartsEveryEntrypointAndTheMixin() throws Exception {
        // stderr goes to an in-memory stream only while booting and is put back in finally, so a
        // boot that throws does not leave System.err redirected for later tests.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            Loader.boot();
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Tooltip Pro initialized"), "main entrypoint: " + log);

        Minecraft mc = Host.world();
        Villager villager = Host.librarian(Host.offer(24, Items.PAPER, Host.item(Items.EMERALD)));
        Host.openTrading(mc, villager);
        assertSame(mc.player.containerMenu.getOffers(), TradeCache.get(villager.getUUID()), "mixin's init hook");
        assertFalse(Jade.INSTANCE.tooltip(mc).text().isEmpty(), "jade entrypoint");
        mc.disconnect();
        assertFalse(TradeCache.has(villager.getUUID()), "client entrypoint");
    }
}
