// Stand-in for Minecraft, not the real thing.
package net.minecraft.client;

public class Options {
    public final KeyMapping keyUse = new KeyMapping();
}
