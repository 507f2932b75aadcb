// Stand-in for Jade, not the real thing.
package snownee.jade.api.config;

import net.minecraft.resources.Identifier;

public interface IPluginConfig {
    <T extends Enum<T>> T getEnum(Identifier key);
}
