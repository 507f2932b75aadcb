// Stand-in for Fabric, not the real thing.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
