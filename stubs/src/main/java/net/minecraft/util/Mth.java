// Stand-in for Minecraft, not the real thing.
package net.minecraft.util;

public final class Mth {
    public static int floor(float value) {
        return (int) Math.floor(value);
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }
}
