// Stand-in for Minecraft, not the real thing.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    private static final Map<Identifier, BufferedImage> SPRITES = new ConcurrentHashMap<>();
    public final BufferedImage image;
    private final Graphics2D g;

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
    }

    public void fill(int x0, int y0, int x1, int y1, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(x0, y0, x1 - x0, y1 - y0);
    }

    /**
     * The shadow flag is ignored here; Minecraft draws a drop shadow when it is true.
     */
    public void text(Font font, String text, int x, int y, int argb, boolean shadow) {
        g.setFont(font.awt);
        g.setColor(new Color(argb, true));
        g.drawString(text, x, y + font.ascent());
    }

    /** Throws when the sprite's PNG is not on the class path. */
    public void blitSprite(String pipeline, Identifier sprite, int x, int y, int width, int height) {
        g.drawImage(SPRITES.computeIfAbsent(sprite, GuiGraphicsExtractor::load), x, y, width, height, null);
    }

    private static BufferedImage load(Identifier sprite) {
        String path = "assets/" + sprite.namespace() + "/textures/gui/sprites/" + sprite.path() + ".png";
        try (InputStream in = ClassLoader.getSystemResourceAsStream(path)) {
            // Minecraft would draw its missing-texture sprite instead.
            if (in == null) throw new IllegalStateException("Missing sprite " + path);
            return ImageIO.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
