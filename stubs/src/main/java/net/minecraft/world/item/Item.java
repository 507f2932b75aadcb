// Stand-in for Minecraft, not the real thing.
package net.minecraft.world.item;

public record Item(String id, String name) {
}
