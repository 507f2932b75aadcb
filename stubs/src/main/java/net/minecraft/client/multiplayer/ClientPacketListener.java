// Stand-in for Minecraft, not the real thing.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
