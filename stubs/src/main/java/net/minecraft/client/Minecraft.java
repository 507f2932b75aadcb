// Stand-in for Minecraft, not the real thing.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/** The client, created in a world. */
public class Minecraft {
    private static Minecraft instance;

    public Player player = new Player();
    public Level level = new Level();
    public MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);
    public final Gui gui = new Gui();
    public final Options options = new Options();
    public Entity crosshairPickEntity;
    public int mouseX;
    public int mouseY;

    public Minecraft() {
        // The last client built becomes getInstance(); the real game creates only one.
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /**
     * Fires only the end-of-tick listeners; the real tick also runs input, screens and the world.
     */
    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public GuiGraphicsExtractor frame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(gui.width, gui.height);
        if (gui.screen() != null) gui.screen().extractBackground(graphics, mouseX, mouseY, 0f);
        return graphics;
    }

    /** The player attacks; returns whether the attack went ahead. */
    public boolean attack(Entity target) {
        return AttackEntityCallback.EVENT.invoker().interact(player, level, InteractionHand.MAIN_HAND, target,
                new EntityHitResult(target)) == InteractionResult.PASS;
    }

    public void click(int button) {
        if (gui.screen() != null) gui.screen().mouseClicked(new MouseButtonEvent(mouseX, mouseY, button), false);
    }

    public void scroll(double amount) {
        if (gui.screen() != null) gui.screen().mouseScrolled(mouseX, mouseY, 0, amount);
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ClientPacketListener(), this);
        player = null;
        level = null;
        gameMode = null;
        crosshairPickEntity = null;
    }
}
